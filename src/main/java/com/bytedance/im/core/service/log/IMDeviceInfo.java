/*
 * Immutable pair of device id and install id with getters. Its toString prints both inside
 * IMDeviceInfo{...}, showing the literal null for a missing one.
 */
package com.bytedance.im.core.service.log;

/**
 * Device id and install id from the log service.
 */
public class IMDeviceInfo {
    private final String did;
    private final String iid;

    public IMDeviceInfo(String did, String iid) {
        this.did = did;
        this.iid = iid;
    }

    public String getDid() {
        return did;
    }

    public String getIid() {
        return iid;
    }

    @Override
    public String toString() {
        return "IMDeviceInfo{did=" + did + ", iid=" + iid + "}";
    }
}
