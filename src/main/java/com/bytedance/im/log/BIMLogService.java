/*
 * Routes the messaging SDK's device-id lookups, analytics events and log lines to two optional
 * backends, an event manager and an APM manager, chosen by two flags read from the accessor in
 * init. When event logging is on, APM setup waits until the event manager reports a device id and
 * then receives that id. When only APM is on, APM starts at once with an empty id and tracks its
 * own. Device-info requests go to the event manager first, then to APM, and otherwise fail. The
 * uid stored at login is read back by the APM uploader.
 */
package com.bytedance.im.log;

import android.app.Application;
import android.util.Log;

import com.bytedance.im.core.service.IMAccessor;
import com.bytedance.im.core.service.interfaces.IMCommonCallback;
import com.bytedance.im.core.service.log.IMDeviceInfo;
import com.bytedance.im.core.service.log.IMLogService;
import com.bytedance.im.log.managers.ALogEventManager;
import com.bytedance.im.log.managers.APMManager;

import org.json.JSONObject;

/**
 * 日志服务
 */
public class BIMLogService implements IMLogService {
    private static final String TAG = "ALogExpandService";
    /**
     * These flags are set once in init and decide which backend each later call uses; before init
     * both are false, so every call falls through to its disabled branch.
     */
    private boolean isEnableAPM;
    private boolean isEnableAppLog;
    /**
     * Created only when event logging is enabled; otherwise it stays null and events are dropped.
     */
    private ALogEventManager appLogEventManager;
    /**
     * May stay null for some time after init returns, because with event logging on it is only
     * created once the device id arrives.
     */
    private APMManager apmManager;

    /**
     * Read by APMManager's uploader to report the current user; it is 0 until onLogin runs.
     */
    public long getUid() {
        return curUid;
    }

    @Override
    public void init(Application context, IMAccessor imAccessor) {
        isEnableAPM = imAccessor.isEnableApm();
        isEnableAppLog = imAccessor.isEnableALog();
        //init event, then apm once the did is ready
        if (isEnableAppLog) {
            appLogEventManager = new ALogEventManager();
            // APM setup is deferred into this listener so that crash reports are tagged with the
            // event manager's device id rather than one APM finds itself.
            appLogEventManager.init(context, imAccessor, new ALogEventManager.OnDidReadyListener() {
                @Override
                public void onReady(String did, String iid) {
                    if (isEnableAPM){
                        apmManager = new APMManager();
                        apmManager.init(BIMLogService.this, context, did, imAccessor.getVersionCode(), imAccessor.getVersionName());
                        Log.i(TAG, "ALogService init [event] + [log]");
                    }else {
                        Log.i(TAG, "ALogService init [event]");
                    }

                }
            });
        }
        //init apm
        else if (isEnableAPM) {
            apmManager = new APMManager();
            // An empty device id makes APMManager create its own tracker that waits for AppLog to
            // load an id.
            apmManager.init(BIMLogService.this, context, "", imAccessor.getVersionCode(), imAccessor.getVersionName());
            Log.i(TAG, "ALogService init [log]");
        }else {
            Log.i(TAG, "ALogService init [nothing]");
        }
        Log.i(TAG, "ALogService init end");
    }

    private long curUid;

    @Override
    public void unInit(Application context) {

    }

    @Override
    public void onLogin(Application context, long uid) {
        // Stored before forwarding, so the APM uploader sees the new uid even when event logging
        // is off.
        curUid = uid;
        if (appLogEventManager != null) {
            appLogEventManager.login(uid);
        }
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onConfigReady(String config) {

    }

    @Override
    public void getDid(IMCommonCallback<String> callback) {
        // Unwraps the IMDeviceInfo from getDeviceInfo into its did string; both results are passed
        // through only when the caller gave a callback.
        getDeviceInfo(new IMCommonCallback<IMDeviceInfo>() {
            @Override
            public void onSuccess(IMDeviceInfo info) {
                if (callback != null) {
                    callback.onSuccess(info.getDid());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (callback != null) {
                    callback.onFailed(code, msg);
                }
            }
        });
    }

    @Override
    public void getDeviceInfo(IMCommonCallback<IMDeviceInfo> callback) {
        Log.i(TAG, "ALogService getDid() ");
        // Priority is event manager, then APM, then failure; with both enabled, APM is never
        // asked.
        if (isEnableAppLog) {
            if (appLogEventManager == null) {
                Log.i(TAG, "ALogService appLogEventManager need init! ");
                // Returns without calling the callback at all, so a caller waiting on it gets no
                // answer.
                return;
            }
            appLogEventManager.getDeviceInfo(new IMCommonCallback<IMDeviceInfo>() {
                @Override
                public void onSuccess(IMDeviceInfo info) {
                    Log.i(TAG, "ALogService getDeviceInfo() from [event] success deviceInfo: "+info);
                    if (callback != null) {
                        callback.onSuccess(info);
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    Log.i(TAG, "ALogService getDeviceInfo() from [event] failed code: "+code+" msg: "+msg);
                    if (callback != null) {
                        callback.onFailed(code, msg);
                    }
                }
            });
        }else if(isEnableAPM){
            if (apmManager == null) {
                Log.i(TAG, "ALogService aLogManager need init! ");
                // Same as above: no callback is made when the APM manager has not been created
                // yet.
                return;
            }else{
                apmManager.getApmDeviceInfo(new IMCommonCallback<IMDeviceInfo>() {
                    @Override
                    public void onSuccess(IMDeviceInfo info) {
                        Log.i(TAG, "ALogService deviceInfo() from [log] success deviceInfo: "+info);
                        if (callback!=null){
                            callback.onSuccess(info);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        Log.i(TAG, "ALogService deviceInfo() failed code: "+code+" msg:"+msg);
                        if (callback!=null){
                            callback.onFailed(code,msg);
                        }
                    }
                });
            }
        }
        else {
            if (callback != null) {
                // Error code -1000 tells the caller that neither backend is enabled.
                callback.onFailed(-1000, "can not get did");
            }
            Log.i(TAG, "ALogService getDid() null");
        }
    }

    @Override
    public void onEvent(String eventName, JSONObject data) {
        // Events are dropped when event logging is disabled or its manager does not exist yet.
        if (isEnableAppLog) {
            if (appLogEventManager == null) {
                return;
            }
            appLogEventManager.onEvent(eventName, data);
        }
    }

    @Override
    public void log(int logLevel, String tag, String log) {
        // Log lines are dropped until apmManager exists; with event logging on, that is only after
        // the device id is ready.
        if (isEnableAPM){
            if (apmManager==null){
                return;
            }
            apmManager.log( logLevel,  tag,  log);
        }
    }
}
