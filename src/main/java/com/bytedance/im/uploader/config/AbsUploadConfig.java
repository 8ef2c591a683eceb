/*
 * Gives fixed default transfer settings that subclasses may override; the test-environment switch
 * is the only value that can change at runtime, and it starts false.
 */
package com.bytedance.im.uploader.config;

/**
 * Transfer settings shared by the uploaders: retries, sockets, timeouts, slices, HTTPS, test env.
 */
public abstract class AbsUploadConfig {
    private boolean openBoe;

    public int getFileRetryCount() {
        return 1;
    }

    public int getSocketNum() {
        return 1;
    }

    public int getRwTimeout() {
        return 40;
    }

    public int getTranTimeOutUnit() {
        return 40;
    }

    public int getMaxFailTime() {
        return 30;
    }

    public int getSliceSize() {
        // Computes 512 * 1024, which is 524288.
        return 512 * 1024;
    }

    /**
     * HTTPS is given as an int flag, 1 here.
     */
    public int getEnableHttps() {
        return 1;
    }

    public boolean isOpenBoe() {
        return openBoe;
    }

    public void setOpenBoe(boolean openBoe) {
        this.openBoe = openBoe;
    }
}
