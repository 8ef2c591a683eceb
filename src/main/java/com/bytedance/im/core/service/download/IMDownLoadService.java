/*
 * Service contract that downloads a URL to a local path and reports through a DownLoadCallback.
 */
package com.bytedance.im.core.service.download;

import com.bytedance.im.core.service.ExpandService;

public interface IMDownLoadService extends ExpandService {
    void downLoad(String url, String savePath, DownLoadCallback callback);
}
