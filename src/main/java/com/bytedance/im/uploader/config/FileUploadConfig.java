/*
 * Adds file-upload defaults to the shared ones: external DNS off (0), HTTPS attempts and big files
 * on (1), two slice retries and a 5000 ms TCP open timeout.
 */
package com.bytedance.im.uploader.config;

/**
 * Settings of file uploads through the VOD uploader.
 */
public class FileUploadConfig extends AbsUploadConfig {
    public int getEnableExternDNS() {
        return 0;
    }

    public int getFileTryHttpsEnable() {
        return 1;
    }

    public int getSliceRetryCount() {
        return 2;
    }

    public int getTcpOpenTimeOutMilliSec() {
        return 5000;
    }

    public int getEnableBigFile() {
        return 1;
    }
}
