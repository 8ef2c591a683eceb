// Stand-in for the TTSDK video uploader (com.ss.bduploader.BDVideoUploader): uploads a video to the local
// upload service of BDUploadTask.
package com.ss.bduploader;

import com.alibaba.fastjson.JSONObject;

public class BDVideoUploader extends BDUploadTask {

    private float mPoster;
    private BDVideoUploaderListener mListener;

    /** The time in the video, in seconds, whose frame the service takes as the cover. */
    public void setPoster(float poster) {
        mPoster = poster;
    }

    public void setListener(BDVideoUploaderListener listener) {
        mListener = listener;
    }

    @Override
    String fileType() {
        return "video";
    }

    @Override
    void describe(JSONObject info) {
        info.put("PosterTime", mPoster);
    }

    @Override
    void log(int what, int code, String msg) {
        mListener.onLog(what, code, msg);
    }

    @Override
    void stage(int errorCode, long tryCount) {
        mListener.onUploadVideoStage(errorCode, tryCount);
    }

    @Override
    void notify(int what, long parameter, BDVideoInfo info) {
        mListener.onNotify(what, parameter, info);
    }
}
