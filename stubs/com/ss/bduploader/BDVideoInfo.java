// Stand-in for the VOD uploader's result (com.ss.bduploader.BDVideoInfo, TTSDK uploader): the id that the
// upload service gave and its media info as JSON (FileType, StoreUri, ...).
package com.ss.bduploader;

public class BDVideoInfo {
    public String mVideoId;
    public String mVideoMediaInfo;
    public String mCoverUri;
    public String mTosKey;
    public long mErrorCode;
    public String mErrorMsg;
    public long mProgress;
}
