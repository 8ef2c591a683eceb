/*
 * Supplies a log service whose logging, event and lifecycle hooks do nothing, while identity
 * queries are answered from the accessor stored by init. getDid and getDeviceInfo read that
 * accessor and reply to the callback synchronously, so init must run first or they throw a
 * NullPointerException.
 */
package com.bytedance.im.core.defaultin;

import android.app.Application;

import com.bytedance.im.core.service.IMAccessor;
import com.bytedance.im.core.service.interfaces.IMCommonCallback;
import com.bytedance.im.core.service.log.IMDeviceInfo;
import com.bytedance.im.core.service.log.IMLogService;

import org.json.JSONObject;

public class BIMDefaultLogService implements IMLogService {

    private IMAccessor iAccessor;

    @Override
    public void init(Application application, IMAccessor IMAccess) {
        iAccessor = IMAccess;
    }

    @Override
    public void unInit(Application application) {

    }

    @Override
    public void onLogin(Application application, long uid) {

    }


    @Override
    public void onConfigReady(String config) {

    }

    /**
     * Messages are dropped whatever their priority or tag.
     */
    @Override
    public void log(int priority, String tag, String message) {

    }

    @Override
    public void onEvent(String eventName, JSONObject jsonObject) {

    }


    @Override
    public void onLogout() {

    }

    // The user id stands in for the device id.
    @Override
    public void getDid(IMCommonCallback<String> callback) {
        // A uid of 42 reaches the callback as "42"; onFailure is never called.
        callback.onSuccess(String.valueOf(iAccessor.getUid()));
    }

    // The app id is reported for both device info fields.
    @Override
    public void getDeviceInfo(IMCommonCallback<IMDeviceInfo> callback) {
        String appId = String.valueOf(iAccessor.getAppId());
        callback.onSuccess(new IMDeviceInfo(appId, appId));
    }
}
