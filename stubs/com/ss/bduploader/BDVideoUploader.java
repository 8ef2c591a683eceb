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
        return mObjectType;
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

    private String mObjectType = "video";

    /** "video", "audio" or "object": what the service stores the file as. */
    public void setObjectType(String objectType) {
        mObjectType = objectType;
    }

    // Transfer settings of the real uploader; the local store takes the file in one piece.
    public void setEnableExternDNS(int v) {
    }

    public void setEnableHttps(int v) {
    }

    public void setOpenBoe(boolean v) {
    }

    public void setFileRetryCount(int v) {
    }

    public void setEnableFiletryHttps(int v) {
    }

    public void setSliceReTryCount(int v) {
    }

    public void setSliceSize(int v) {
    }

    public void setSocketNum(int v) {
    }

    public void setRWTimeout(int v) {
    }

    public void setMaxFailTime(int v) {
    }

    public void setTranTimeOutUnit(int v) {
    }

    public void setTcpOpenTimeOutMilliSec(int v) {
    }

    public void setEnableBigFile(int v) {
    }

    public void stop() {
    }
}
