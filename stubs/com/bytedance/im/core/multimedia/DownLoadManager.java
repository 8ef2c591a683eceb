// Stand-in for the IM SDK engine's media download (com.bytedance.im.core.multimedia.DownLoadManager):
// a message's media URL goes through the download service to the given path.
package com.bytedance.im.core.multimedia;

import com.bytedance.im.core.api.enums.BIMErrorCode;
import com.bytedance.im.core.api.interfaces.BIMDownloadCallback;
import com.bytedance.im.core.api.model.BIMMessage;
import com.bytedance.im.core.model.BIMAttachment;
import com.bytedance.im.core.service.download.DownLoadCallback;
import com.bytedance.im.core.service.download.IMDownLoadService;

import java.util.List;

public class DownLoadManager {
    private final IMDownLoadService service;

    public DownLoadManager(IMDownLoadService service) {
        this.service = service;
    }

    public void downloadFile(final BIMMessage message, String path, final BIMDownloadCallback callback) {
        List<BIMAttachment> list = message.getMessage().getAttachments();
        if (service == null || list == null || list.isEmpty() || list.get(0).getRemoteUrl() == null) {
            callback.onError(message, BIMErrorCode.BIM_PARAMETER_ERROR);
            return;
        }
        service.downLoad(list.get(0).getRemoteUrl(), path, new DownLoadCallback() {
            @Override
            public void onSuccess(String p) {
                callback.onSuccess(message);
            }

            @Override
            public void onProgress(int percent) {
                callback.onProgress(message, percent);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onError(message, BIMErrorCode.UNKNOWN);
            }
        });
    }
}
