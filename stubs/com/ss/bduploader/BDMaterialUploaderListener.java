// Stand-in for the VOD uploader's material listener (com.ss.bduploader.BDMaterialUploaderListener, TTSDK uploader).
package com.ss.bduploader;

public interface BDMaterialUploaderListener {

    int videoUploadCheckNetState(int netType, int errorCode);

    void onLog(int what, int subErrorCode, String msg);

    void onUploadVideoStage(int errorCode, long tryCount);

    void onNotify(int what, long parameter, BDVideoInfo info);

    String getStringFromExtern(int index);
}
