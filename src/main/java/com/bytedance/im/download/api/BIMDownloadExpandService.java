/*
 * Implements the download service by fetching a URL into a temporary file beside the requested
 * path, then renaming that file into place once the fetch finishes. init only stores the log
 * service, and downLoad uses that service at once, so init must run before any download.
 * DownloadTask does the network work on its own threads. The callback wrapped here passes progress
 * and failures through unchanged and turns a finished temporary file into the final one.
 */
package com.bytedance.im.download.api;

import android.app.Application;
import android.text.TextUtils;

import com.bytedance.im.core.service.IMAccessor;
import com.bytedance.im.core.service.download.DownLoadCallback;
import com.bytedance.im.core.service.download.IMDownLoadService;
import com.bytedance.im.core.service.log.IMLogService;
import com.bytedance.im.download.model.DownloadTask;

import java.io.File;

public class BIMDownloadExpandService implements IMDownLoadService {
    private IMLogService logger;
    private static String TAG = "BIMDownloadExpandService";

    @Override
    public void init(Application app, IMAccessor accessor) {
        this.logger = accessor.getLogService();
    }

    @Override
    public void onConfigReady(String configStr) {

    }

    @Override
    public void onLogin(Application app, long uid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void unInit(Application app) {

    }

    @Override
    public void downLoad(final String url, final String savePath, final DownLoadCallback callback) {
        this.logger.log(2, TAG, "downLoad url:" + url + " savePath:" + savePath);
        // savePath needs a dot; the temporary name appends ".tmp" to the whole savePath,
        // e.g. "/a/b/video.mp4" becomes "/a/b/video.mp4.tmp".
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(savePath) && savePath.contains(".")) {
            String tmpFilePath =
                    savePath + ".tmp";
            DownloadTask task = new DownloadTask(logger);
            task.setUrl(url);
            task.setDestPath(tmpFilePath);
            this.logger.log(
                    2,
                    TAG,
                    "downLoad url: " + url + " savePath: " + savePath + " tmpFilePath:" + tmpFilePath);
            task.setCallback(
                    new DownLoadCallback() {
                        @Override
                        public void onSuccess(String path) {
                            if (callback != null) {
                                // 下载到临时文件后还需移动到目标路径
                                File temp = new File(tmpFilePath);
                                File destFile = new File(savePath);
                                boolean flag = temp.renameTo(destFile);
                                if (!flag) {
                                    callback.onFailed(10011, "move download temporary file failed");
                                    return;
                                }
                                // The caller always receives savePath, never the temporary path.
                                callback.onSuccess(savePath);
                            }
                        }

                        @Override
                        public void onProgress(int percent) {
                            if (callback != null) {
                                callback.onProgress(percent);
                            }
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            if (callback != null) {
                                callback.onFailed(code, msg);
                            }
                        }
                    });
            // This returns at once; the callback fires later from a DownloadTask pool thread.
            task.downloadFile();
        } else {
            // An empty url or savePath, or a savePath without a dot, reports 10001 and starts no
            // download.
            if (callback != null) {
                callback.onFailed(10001, "parma error");
            }
            this.logger.log(2, TAG, "parma error return!");
        }
    }
}
