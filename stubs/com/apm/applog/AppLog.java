// Stand-in for APMPlus AppLog (com.apm.applog.AppLog): gives this install a device id and an install
// id (made once, kept in the app's preferences) and keeps the events it is sent, in memory, per app
// id. Nothing is uploaded.
package com.apm.applog;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AppLog {
    private static final Map<String, AppLog> INSTANCES = new ConcurrentHashMap<>();
    private final String aid;
    private String did;
    private String iid;
    private final List<JSONObject> events = new ArrayList<>();

    private AppLog(String aid) {
        this.aid = aid;
    }

    public static void init(Context context, InitConfig config) {
        AppLog log = getInstance(config.getAid());
        SharedPreferences sp = context.getSharedPreferences("applog_" + config.getAid(), Context.MODE_PRIVATE);
        String did = sp.getString("did", null);
        if (did == null) {
            did = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 10000000000L));
            sp.edit().putString("did", did).putString("iid", String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits() % 10000000000L))).apply();
        }
        log.did = did;
        log.iid = sp.getString("iid", did);
    }

    public static AppLog getInstance(String aid) {
        AppLog log = INSTANCES.get(aid);
        if (log == null) {
            log = new AppLog(aid);
            INSTANCES.put(aid, log);
        }
        return log;
    }

    /**
     * The observer hears the ids at once when they are known.
     */
    public void addDataObserver(IDataObserver observer) {
        if (did != null) {
            observer.onIdLoaded(did, iid, "");
        }
    }

    public void onEventV3(String event, JSONObject params) {
        JSONObject e = new JSONObject();
        try {
            e.put("event", event);
            e.put("params", params);
        } catch (Exception ignored) {
        }
        synchronized (events) {
            events.add(e);
        }
    }

    public void setUserUniqueID(String id) {
    }

    public String getDid() {
        return did;
    }
}
