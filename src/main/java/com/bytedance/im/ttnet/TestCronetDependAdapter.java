/*
 * Supplies TTNet's Cronet layer with app identity and forwards its monitor events to the IM log
 * service. The app id, uid and device id come from the accessor; the name, channel and versions
 * are fixed strings, and the region queries return null. The device id is requested from the
 * accessor and cached in a field once a non-empty value has arrived.
 */
package com.bytedance.im.ttnet;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.im.core.service.IMAccessor;
import com.bytedance.im.core.service.interfaces.IMCommonCallback;
import com.bytedance.im.core.service.log.IMLogService;
import com.bytedance.ttnet.cronet.AbsCronetDependAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class TestCronetDependAdapter extends AbsCronetDependAdapter {
    private static final String TAG = "im_ttnet";
    private IMAccessor imAccessor;
    private IMLogService logger;
    /**
     * Starts empty; it is filled only through the getDid callback in getDeviceId.
     */
    private String did = "";

    public TestCronetDependAdapter(IMAccessor imAccessor) {
        this.imAccessor = imAccessor;
        logger = imAccessor.getLogService();
    }

    @Override
    public String getAppId() {
        return String.valueOf(imAccessor.getAppId());
    }

    @Override
    public String getAppName() {
        return "appName";
    }

    @Override
    public String getChannel() {
        return "channel";
    }

    @Override
    public String getDeviceId() {
        // The lookup repeats on each call until a non-empty id is cached; if the callback runs
        // later, this call returns the previous value, often empty, and a later call sees the new
        // one.
        if (TextUtils.isEmpty(did)) {
            imAccessor.getDid(new IMCommonCallback<String>() {
                @Override
                public void onSuccess(String did) {
                    TestCronetDependAdapter.this.did = did;
                }

                @Override
                public void onFailed(int errCode, String msg) {

                }
            });
        }
        return did;
    }

    @Override
    public String getUserId() {
        // The accessor's uid is turned into a string, so a user who has not logged in appears as
        // the accessor's unset value.
        return imAccessor.getUid() + "";
    }

    @Override
    public String getVersionCode() {
        return "1.0";
    }

    @Override
    public String getVersionName() {
        return "versionName";
    }

    @Override
    public String getRegion() {
        return null;
    }

    @Override
    public String getSysRegion() {
        return null;
    }

    @Override
    public String getCarrierRegion() {
        return null;
    }

    @Override
    public String getStoreIdc() {
        return null;
    }

    @Override
    public void sendAppMonitorEvent(String logContent, String logType) {
        logger.log(2, TAG, "logType: " + logType + " logContent:" + logContent);
        try {
            // The event is forwarded only when logContent parses as a JSON object, and
            // BIMLogService drops it unless event logging is enabled.
            imAccessor.getLogService().onEvent(logType, new JSONObject(logContent));
        } catch (JSONException e) {
            logger.log(2, TAG, "sendAppMonitorEvent e: " + Log.getStackTraceString(e));

        }
    }

    @Override
    public boolean loggerDebug() {
        return true;
    }
}
