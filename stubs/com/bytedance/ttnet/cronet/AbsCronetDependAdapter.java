// Stand-in for TTNet's Cronet app info provider (com.bytedance.ttnet.cronet.AbsCronetDependAdapter).
package com.bytedance.ttnet.cronet;

public abstract class AbsCronetDependAdapter {
    public abstract String getAppId();

    public abstract String getAppName();

    public abstract String getChannel();

    public abstract String getDeviceId();

    public abstract String getUserId();

    public abstract String getVersionCode();

    public abstract String getVersionName();

    public abstract String getRegion();

    public abstract String getSysRegion();

    public abstract String getCarrierRegion();

    public abstract String getStoreIdc();

    public abstract void sendAppMonitorEvent(String logContent, String logType);

    public abstract boolean loggerDebug();
}
