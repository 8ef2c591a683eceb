// Stand-in for the ImageX uploader's result (com.ss.bduploader.BDImageXInfo, TTSDK uploader).
package com.ss.bduploader;

public class BDImageXInfo {
    public String mImageTosKey;
    public String mEncryptionMeta;
    public long mErrorCode;
    public String mErrorMsg;
    public long mProgress;

    @Override
    public String toString() {
        return "BDImageXInfo{tosKey=" + mImageTosKey + ", error=" + mErrorCode + " " + mErrorMsg + "}";
    }
}
