/*
 * Starts AppLog with a fixed app id, forwards the user id and events to it, and hands the device
 * and install ids to callers once AppLog loads them. Callers of getDeviceInfo before that point
 * are queued, and all of them are answered when onIdLoaded fires; later callers are answered at
 * once. The object's monitor guards the stored ids and the queue together.
 */
package com.bytedance.im.log.managers;

import android.app.Application;

import com.apm.applog.AppLog;
import com.apm.applog.IDataObserver;
import com.apm.applog.InitConfig;
import com.bytedance.im.core.service.IMAccessor;
import com.bytedance.im.core.service.interfaces.IMCommonCallback;
import com.bytedance.im.core.service.log.IMDeviceInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK events through APMPlus AppLog, which also gives the device and install ids.
 */
public class ALogEventManager {
    private static final String APP_LOG_APP_ID = "YOUR_APPLOG_APP_ID";

    public interface OnDidReadyListener {
        void onReady(String did, String iid);
    }

    private IMDeviceInfo deviceInfo;
    private final List<IMCommonCallback<IMDeviceInfo>> waiting = new ArrayList<>();

    public void init(Application context, IMAccessor accessor, final OnDidReadyListener listener) {
        AppLog.init(context, new InitConfig(APP_LOG_APP_ID, "", "channel"));
        AppLog.getInstance(APP_LOG_APP_ID).addDataObserver(new IDataObserver() {
            @Override
            public void onIdLoaded(String did, String iid, String ssid) {
                List<IMCommonCallback<IMDeviceInfo>> callbacks;
                // The queue is copied and cleared under the lock, and the callbacks run only after
                // the lock is released. No callback therefore runs while holding the monitor, and
                // a getDeviceInfo call made from a callback finds deviceInfo already set.
                synchronized (ALogEventManager.this) {
                    deviceInfo = new IMDeviceInfo(did, iid);
                    callbacks = new ArrayList<>(waiting);
                    waiting.clear();
                }
                // The listener may be null; when present, it is told before the queued callbacks.
                if (listener != null) {
                    listener.onReady(did, iid);
                }
                for (IMCommonCallback<IMDeviceInfo> c : callbacks) {
                    c.onSuccess(deviceInfo);
                }
            }

            @Override
            public void onRemoteIdGet(boolean success, String udid, String openudid, String clientudid, String serverDid, String installId, String ssid) {
            }

            @Override
            public void onRemoteConfigGet(boolean success, JSONObject config) {
            }

            @Override
            public void onRemoteAbConfigGet(boolean success, JSONObject config) {
            }

            @Override
            public void onAbVidsChange(String vids, String extVids) {
            }
        });
    }

    public void login(long uid) {
        AppLog.getInstance(APP_LOG_APP_ID).setUserUniqueID(String.valueOf(uid));
    }

    public void getDeviceInfo(IMCommonCallback<IMDeviceInfo> callback) {
        IMDeviceInfo info;
        synchronized (this) {
            info = deviceInfo;
            // Checking and queueing under one lock means a callback cannot slip in between the
            // check and onIdLoaded draining the queue, where it would be left waiting.
            if (info == null) {
                waiting.add(callback);
                return;
            }
        }
        callback.onSuccess(info);
    }

    public void onEvent(String event, JSONObject params) {
        AppLog.getInstance(APP_LOG_APP_ID).onEventV3(event, params);
    }
}
