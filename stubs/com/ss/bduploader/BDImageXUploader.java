// Stand-in for the TTSDK ImageX uploader (com.ss.bduploader.BDImageXUploader): an image goes to the
// same local upload service as the VOD uploads (BDUploadTask), under the ImageX service id; the
// listener hears progress (1), then success (6, with the stored file's URL as the TOS key) or
// failure (7).
package com.ss.bduploader;

import com.alibaba.fastjson.JSONObject;

import java.util.TreeMap;

public class BDImageXUploader {
    private static final int WHAT_PROGRESS = 1;
    private static final int WHAT_SUCCESS = 6;
    private static final int WHAT_FAIL = 7;
    private final Task task = new Task();
    private BDImageXUploaderListener listener;
    private volatile boolean closed;

    private final class Task extends BDUploadTask {
        @Override
        String fileType() {
            return "image";
        }

        @Override
        void describe(JSONObject info) {
        }

        @Override
        void log(int what, int code, String msg) {
            if (listener != null) {
                listener.onLog(what, code, msg);
            }
        }

        @Override
        void stage(int errorCode, long tryCount) {
        }

        @Override
        void notify(int what, long parameter, BDVideoInfo info) {
            if (listener == null || closed) {
                return;
            }
            BDImageXInfo x = new BDImageXInfo();
            if (what == WHAT_DONE) {
                x.mImageTosKey = info.mTosKey;
                x.mProgress = 100;
                listener.onNotify(WHAT_PROGRESS, 0, x);
                listener.onNotify(WHAT_SUCCESS, 0, x);
            } else {
                x.mErrorCode = info.mErrorCode;
                x.mErrorMsg = info.mErrorMsg;
                listener.onNotify(WHAT_FAIL, parameter, x);
            }
        }
    }

    public void setMediaDataReader(BDMediaDataReader reader, int fileCount) {
        task.setMediaDataReader(reader);
    }

    public void setFilePath(int fileCount, String[] paths) {
        task.setPathName(paths == null || paths.length == 0 ? null : paths[0]);
    }

    public void setTopAccessKey(String accessKey) {
        task.setTopAccessKey(accessKey);
    }

    public void setTopSecretKey(String secretKey) {
        task.setTopSecretKey(secretKey);
    }

    public void setTopSessionToken(String token) {
        task.setTopSessionToken(token);
    }

    /** The ImageX service id names the store's space. */
    public void setServiceID(String serviceId) {
        task.setSpaceName(serviceId);
    }

    // Transfer settings of the real uploader; the local store takes the file in one piece.
    public void setFileRetryCount(int v) {
    }

    public void setSocketNum(int v) {
    }

    public void setRWTimeout(int v) {
    }

    public void setTranTimeOutUnit(int v) {
    }

    public void setMaxFailTime(int v) {
    }

    public void setSliceSize(int v) {
    }

    public void setEnableHttps(int v) {
    }

    public void setOpenBoe(boolean v) {
    }

    public void setProcessActionType(int type) {
    }

    public void setConfig(TreeMap<String, Object> config) {
    }

    public void setListener(BDImageXUploaderListener listener) {
        this.listener = listener;
    }

    public void start() {
        task.start();
    }

    public void close() {
        closed = true;
    }
}
