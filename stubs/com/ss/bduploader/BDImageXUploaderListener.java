// Stand-in for the ImageX uploader's listener (com.ss.bduploader.BDImageXUploaderListener, TTSDK uploader).
package com.ss.bduploader;

public interface BDImageXUploaderListener {
    void onNotify(int what, long parameter, BDImageXInfo info);

    void onLog(int what, int code, String info);

    int imageXUploadCheckNetState(int netType, int netCode);
}
