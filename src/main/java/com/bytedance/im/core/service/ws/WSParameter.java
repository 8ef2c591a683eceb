/*
 * Plain mutable bean that the caller fills and passes to IMWSService.connect. Setters store values
 * as given with no checks, so numeric fields stay 0 and object fields stay null until set.
 */
package com.bytedance.im.core.service.ws;

import java.util.List;

/**
 * What the long link connects with: app, user, token, keys, device and the server's URLs and ids.
 */
public class WSParameter {
    private int appId;
    private long uid;
    private String token;
    private String appKey;
    private long fpid;
    private String deviceId;
    private String installId;
    /**
     * The list is kept by reference, so changes the caller makes to it after setUrls show through
     * getUrls.
     */
    private List<String> urls;
    private int methodId;
    private int serviceId;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public long getFpid() {
        return fpid;
    }

    public void setFpid(long fpid) {
        this.fpid = fpid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getInstallId() {
        return installId;
    }

    public void setInstallId(String installId) {
        this.installId = installId;
    }

    public List<String> getUrls() {
        return urls;
    }

    /**
     * Null is accepted and comes back unchanged from getUrls.
     */
    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public int getMethodId() {
        return methodId;
    }

    public void setMethodId(int methodId) {
        this.methodId = methodId;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }
}
