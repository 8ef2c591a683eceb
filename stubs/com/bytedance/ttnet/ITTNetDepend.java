// Stand-in for TTNet's app dependency (com.bytedance.ttnet.ITTNetDepend): what the network library
// asks of the app.
package com.bytedance.ttnet;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

public interface ITTNetDepend {
    void onNetConfigUpdate(JSONObject config, boolean localData);

    boolean isCronetPluginInstalled();

    int checkHttpRequestException(Throwable tr, String[] remoteIp);

    void onColdStartFinish();

    String getCdnHostSuffix();

    String executeGet(int maxLength, String url);

    String getHostSuffix();

    Context getContext();

    String getShareCookieMainDomain();

    void onAppConfigUpdated(Context context, JSONObject extJson);

    boolean isPrivateApiAccessEnabled();

    int getProviderInt(Context context, String key, int defaultValue);

    Map<String, String> getTTNetServiceDomainMap();

    int getAppId();

    void monitorLogSend(String logType, JSONObject json);

    void mobOnEvent(Context context, String eventName, String labelName, JSONObject extraJson);

    void saveMapToProvider(Context context, Map<String, ?> map);

    ArrayList<String> getCookieFlushPathList();

    String getProviderString(Context context, String key, String defaultValue);

    String getApiIHostPrefix();

    Map<String, String> getHostReverseMap();

    String[] getConfigServers();
}
