/*
 * Starts the APM stack (AppLog, crash monitoring, local VLog files and the cloud log uploader) and
 * then serves log writes and device-info requests. init must run first, because log and
 * getApmDeviceInfo do nothing until the fields it sets exist. When init gets an empty device id, a
 * nested tracker stores the id that AppLog later reports and answers any device-info requests that
 * were queued while waiting. The uploader reads the device id and the user id through callbacks,
 * so it picks up values that change after init.
 */
package com.bytedance.im.log.managers;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.apm.applog.AppLog;
import com.apm.applog.IDataObserver;
import com.apm.applog.InitConfig;
import com.apm.insight.MonitorCrash;
import com.apm.insight.log.ILog;
import com.apm.insight.log.VLog;
import com.apm.insight.log.VLogConfig;
import com.apmplus.sdk.cloudmessage.SDKCloudManager;
import com.bytedance.im.core.service.interfaces.IMCommonCallback;
import com.bytedance.im.core.service.log.IMDeviceInfo;
import com.bytedance.im.log.BIMLogService;
import com.monitor.cloudmessage.config.SDKCloudInitConfig;
import com.monitor.cloudmessage.config.SDKIDynamicParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class APMManager {


    private static final String TAG = "ALogManager";

    private static final String ALogAppID = "YOUR_APM_APP_ID";
    private static final String ALogToke = "YOUR_APM_APP_TOKEN";
    /**
     * Set near the end of init; log() ignores calls until then.
     */
    private ILog iLog;
    /**
     * Non-null only when init received an empty device id; with a supplied id it stays null.
     */
    private APMDIDManager apmdidManager;
    /**
     * The device id passed into init, possibly empty; it is the uploader's fallback id.
     */
    private String eventDid;

    public void init(final BIMLogService aLogService, Application context, String did, long versionCode, String versionName) {
        Log.i(TAG, "ALogService ALogManager init() eventDid: "+did);
        InitConfig  config = new InitConfig(ALogAppID, ALogToke,"channel");
        // AppLog is initialised here so that AppLog.getInstance(ALogAppID) can take the data
        // observer at the end of init.
        AppLog.init(context, config);

        Log.i(TAG, "ALogService ALogManager init() eventDid: "+did+" [module crash reporter]");
        this.eventDid = did;
        MonitorCrash.Config crashConfig = MonitorCrash.Config.sdk(ALogAppID).token(ALogToke)
                .versionCode(versionCode).versionName(versionName)
                .keyWords("com.bytedance.im", "com.tencent.wcdb.database")
                .soList("libwcdb.so")
                .build();

        // With a supplied id, crash reports use it directly; without one, a tracker is created and
        // the crash config gets no device id here.
        if (TextUtils.isEmpty(eventDid)) {
            apmdidManager = new APMDIDManager();
        }else {
            crashConfig.setDeviceId(eventDid);
        }

        MonitorCrash.initSDK(context, crashConfig);

        Log.i(TAG, "ALogService ALogManager init() did: "+did+" [module VLog local] path:"+context.getFilesDir() + "/Vlog/" + ALogAppID);
        String logFilePath = context.getFilesDir() + "/Vlog/" + ALogAppID;
        Log.i(TAG, "logFilePath :" + logFilePath);
        // The limits below are 5 * 1024 * 1024 = 5,242,880 bytes for the whole log directory, of
        // which 10% (524,288 bytes) may go to subprocess logs; files expire after 14 days.
        VLogConfig logconfig = new VLogConfig.Builder(context)
                .setLogDirPath(logFilePath)                                               //设置日志根目录
                .setMaxDirSize(1024 * 1024 * 5)                                                 //设置日志根目录存储空间限制
                .setSubProcessMaxDirSizeRatio(0.1f)                                             //设置子进程日志可占空间比率上限
                .setLogFileExpDays(14)                                                          //设置日志允许保存天数
                .build();
        VLog.createInstance(logconfig, ALogAppID);
        iLog = VLog.getInstance(ALogAppID);

        Log.i(TAG, "ALogService ALogManager init() eventDid: "+eventDid+" [module VLog uploader]");
        SDKCloudInitConfig.Builder agent = SDKCloudInitConfig.builder();
        agent.aid(ALogAppID);
        agent.token(ALogToke);
        agent.context(context);
        agent.debugMode(false);
        agent.channel("channel");
        agent.updateVersionCode(versionName);

        // Queried by the uploader when it needs the values, so a later id or login is picked up
        // without re-initialising.
        agent.setDynamicParams(new SDKIDynamicParams() {
            @Override
            public String getDid() {
                // Prefers the id loaded by AppLog; before it loads, or when no tracker exists, it
                // falls back to the id given to init.
                if (apmdidManager != null && apmdidManager.getApmDeviceInfo() != null) {
                    return apmdidManager.getApmDeviceInfo().getDid();
                }
                return eventDid;
            }

            @Override
            public String getUserId() {
                // Concatenated with an empty string, so a user who has not logged in is reported
                // as "0".
                return ""+aLogService.getUid();
            }
        });

        SDKCloudManager.getInstance().init(agent.build());

        AppLog.getInstance(ALogAppID).addDataObserver(new IDataObserver() {
            @Override
            public void onIdLoaded(String did, String iid, String ssid) {
                // Only the tracker path records the loaded id; when init received a device id,
                // this callback changes nothing.
                if (apmdidManager != null) {
                    apmdidManager.updateDeviceInfo(new IMDeviceInfo(did, iid));
                }

            }

            @Override
            public void onRemoteIdGet(boolean success, String udid, String openudid, String clientudid,
                                      String serverDid, String installId, String ssid) {

            }

            @Override
            public void onRemoteConfigGet(boolean succ, JSONObject config) {
            }

            @Override
            public void onRemoteAbConfigGet(boolean succ, JSONObject config) {

            }

            @Override
            public void onAbVidsChange(String vids, String extvids) {

            }
        });
        Log.i(TAG, "ALogExpandService init success()");
    }



    /**
     * Levels map as 1 debug, 2 info, 3 warn, 4 error; any other value, or a call before init,
     * writes nothing.
     */
    public void log(int logLevel, String tag, String log){
        if (iLog!=null){
            if (logLevel == 2) {
                iLog.i(tag,log);
            } else if (logLevel == 1) {
                iLog.d(tag,log);
            } else if (logLevel == 3) {
                iLog.w(tag,log);
            } else if (logLevel == 4) {
                iLog.e(tag, log);
            }
        }
    }

    public void getApmDeviceInfo(IMCommonCallback<IMDeviceInfo> callback) {
        Log.i(TAG, "getApmDid() "+apmdidManager);
        // Without a tracker the callback is never invoked; BIMLogService only reaches this on its
        // APM-only path, where init got an empty id and so created one.
        if (apmdidManager != null){
            apmdidManager.getAPMDeviceInfo(callback);
        }
    }


    /**
     * Holds the AppLog-loaded device info and the requests that arrived before it. Both
     * synchronized methods share one lock, so a request cannot slip into the list after it has
     * been drained.
     */
    private class APMDIDManager {
        private IMDeviceInfo apmDeviceInfo;
        //callback list
        private List<IMCommonCallback<IMDeviceInfo>> callbackList = new ArrayList<>();

        public APMDIDManager() {
        }

        public synchronized void updateDeviceInfo(IMDeviceInfo deviceInfo) {
            Log.i(TAG, "updateDeviceInfo() deviceInfo = " + deviceInfo);
            // Each load replaces the stored info; queued callbacks are answered once with this
            // value and removed, so a later reload only updates the field.
            this.apmDeviceInfo = deviceInfo;
            Iterator<IMCommonCallback<IMDeviceInfo>> iterator = callbackList.iterator();
            while (iterator.hasNext()) {
                // Callbacks run while the lock is held, so a callback that calls back into this
                // tracker from another thread would wait until the drain ends.
                iterator.next().onSuccess(deviceInfo);
                iterator.remove();
            }

        }

        public synchronized void getAPMDeviceInfo(IMCommonCallback<IMDeviceInfo> callback) {
            Log.i(TAG, "getAPMDid() apmDID: "+apmDeviceInfo);
            if (callback != null) {
                // Requests made before the id loads are queued rather than failed; a null callback
                // is ignored.
                if (apmDeviceInfo == null) {
                    callbackList.add(callback);
                } else {
                    callback.onSuccess(apmDeviceInfo);
                }
            }
        }

        public IMDeviceInfo getApmDeviceInfo() {
            return apmDeviceInfo;
        }
    }


}
