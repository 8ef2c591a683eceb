// Stand-in for APMPlus AppLog's id observer (com.apm.applog.IDataObserver).
package com.apm.applog;

import org.json.JSONObject;

public interface IDataObserver {
    void onIdLoaded(String did, String iid, String ssid);

    void onRemoteIdGet(boolean success, String udid, String openudid, String clientudid, String serverDid, String installId, String ssid);

    void onRemoteConfigGet(boolean success, JSONObject config);

    void onRemoteAbConfigGet(boolean success, JSONObject config);

    void onAbVidsChange(String vids, String extVids);
}
