// Stand-in for the VOD uploader's video listener (com.ss.bduploader.BDVideoUploaderListener, TTSDK uploader).
package com.ss.bduploader;

public interface BDVideoUploaderListener {

    int videoUploadCheckNetState(int netType, int errorCode);

    void onLog(int what, int subErrorCode, String msg);

    void onUploadVideoStage(int errorCode, long tryCount);

    void onNotify(int what, long parameter, BDVideoInfo info);

    String getStringFromExtern(int index);
}
