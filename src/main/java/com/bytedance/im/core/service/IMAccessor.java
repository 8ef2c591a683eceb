/*
 * Mutable holder for app and session settings: app id, APM and log switches, app version, user id,
 * background flag, environment and swimLean. It is handed to services such as
 * BIMCoreInitService.init. Apart from getDid, which delegates to the log service, it only stores
 * and returns values.
 */
package com.bytedance.im.core.service;

import com.bytedance.im.core.service.interfaces.IMCommonCallback;
import com.bytedance.im.core.service.log.IMLogService;

public class IMAccessor {

    private IMLogService logService;

    private int appId;
    private boolean isEnableApm;
    private boolean isEnableALog;
    private long versionCode;
    private String versionName;
    private long uid;

    /**
     * volatile makes a background flag written on one thread visible to readers on other threads
     * without locking; the other fields have no such guarantee.
     */
    private volatile boolean isBackground;

    private int env;
    private String swimLean;

    public IMLogService getLogService() {
        return logService;
    }

    public void setLogService(IMLogService logService) {
        this.logService = logService;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public boolean isEnableApm() {
        return isEnableApm;
    }

    public void setEnableApm(boolean enableApm) {
        isEnableApm = enableApm;
    }

    public boolean isEnableALog() {
        return isEnableALog;
    }

    public void setEnableALog(boolean enableALog) {
        isEnableALog = enableALog;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * The device id is delivered through the callback rather than returned. setLogService must be
     * called first, otherwise this throws NullPointerException.
     */
    public void getDid(IMCommonCallback<String> callback) {
        logService.getDid(callback);
    }

    public boolean isBackground() {
        return isBackground;
    }

    public void setBackground(boolean background) {
        isBackground = background;
    }

    public int getEnv() {
        return env;
    }

    public void setEnv(int env) {
        this.env = env;
    }

    public String getSwimLean() {
        return swimLean;
    }

    public void setSwimLean(String swimLean) {
        this.swimLean = swimLean;
    }
}
