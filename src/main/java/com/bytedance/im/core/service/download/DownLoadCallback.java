/*
 * Callback for a download: the saved path on success, progress updates, or an error code and
 * message.
 */
package com.bytedance.im.core.service.download;

public interface DownLoadCallback {
    void onSuccess(String path);

    void onProgress(int percent);

    void onFailed(int code, String msg);
}
