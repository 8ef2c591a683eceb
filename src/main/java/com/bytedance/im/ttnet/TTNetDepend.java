/*
 * Supplies TTNet with the app's context and id through one shared instance, filled by init. Every
 * other hook gets a fixed answer: callbacks do nothing, provider reads return the given defaults,
 * and host and domain settings are empty or null. Until init runs, getContext gives null and
 * getAppId gives 0.
 */
package com.bytedance.im.ttnet;

import android.app.Application;
import android.content.Context;

import com.bytedance.ttnet.ITTNetDepend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * What TTNet asks of the IM app: its context and app id; no provider store, no extra domains.
 */
public class TTNetDepend implements ITTNetDepend {
    private static final TTNetDepend INSTANCE = new TTNetDepend();
    private Context context;
    private int appId;

    public static TTNetDepend inst() {
        return INSTANCE;
    }

    public void init(Application application, int appId) {
        this.context = application.getApplicationContext();
        this.appId = appId;
    }

    @Override
    public void onNetConfigUpdate(JSONObject config, boolean localData) {
    }

    @Override
    public boolean isCronetPluginInstalled() {
        return false;
    }

    @Override
    public int checkHttpRequestException(Throwable tr, String[] remoteIp) {
        // 0 is returned for every request exception, whatever was thrown.
        return 0;
    }

    @Override
    public void onColdStartFinish() {
    }

    @Override
    public String getCdnHostSuffix() {
        // The host suffix, the CDN suffix and the share-cookie domain are null, while the API host
        // prefix is an empty string.
        return null;
    }

    @Override
    public String executeGet(int maxLength, String url) {
        return null;
    }

    @Override
    public String getHostSuffix() {
        return null;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getShareCookieMainDomain() {
        return null;
    }

    @Override
    public void onAppConfigUpdated(Context context, JSONObject extJson) {
    }

    @Override
    public boolean isPrivateApiAccessEnabled() {
        // Private API access is reported as enabled.
        return true;
    }

    @Override
    public int getProviderInt(Context context, String key, int defaultValue) {
        // Provider reads always hand back the caller's default, in line with saveMapToProvider,
        // which stores nothing.
        return defaultValue;
    }

    @Override
    public Map<String, String> getTTNetServiceDomainMap() {
        // A new empty map is returned on each call, so a caller that changes it affects no later
        // call.
        return new HashMap<>();
    }

    @Override
    public int getAppId() {
        return appId;
    }

    @Override
    public void monitorLogSend(String logType, JSONObject json) {
    }

    @Override
    public void mobOnEvent(Context context, String eventName, String labelName, JSONObject extraJson) {
    }

    @Override
    public void saveMapToProvider(Context context, Map<String, ?> map) {
    }

    @Override
    public ArrayList<String> getCookieFlushPathList() {
        return new ArrayList<>();
    }

    @Override
    public String getProviderString(Context context, String key, String defaultValue) {
        return defaultValue;
    }

    @Override
    public String getApiIHostPrefix() {
        return "";
    }

    @Override
    public Map<String, String> getHostReverseMap() {
        return new HashMap<>();
    }

    @Override
    public String[] getConfigServers() {
        // No config servers are given: the result is an empty array rather than null.
        return new String[0];
    }
}
