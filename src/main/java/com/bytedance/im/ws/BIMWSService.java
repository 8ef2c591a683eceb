/*
 * Adapts a WSMessageManager to the IM core's IMWSService interface. init() must run first: it
 * builds the manager, and connect() and onLogout() call the manager without a null check, while
 * the other methods return defaults or do nothing until then. connect() keeps the WSParameter
 * whose service and method ids sendMsg needs. onConfigReady can update the static
 * TrackWSStateInterval.
 */
package com.bytedance.im.ws;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.im.core.service.IMAccessor;
import com.bytedance.im.core.service.interfaces.IMCommonCallback;
import com.bytedance.im.core.service.interfaces.IMCommonListener;
import com.bytedance.im.core.service.log.IMLogService;
import com.bytedance.im.core.service.ws.IMWSService;
import com.bytedance.im.core.service.ws.OnGetMsgListener;
import com.bytedance.im.core.service.ws.WSParameter;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BIMWSService implements IMWSService {
    private static final String TAG = "imsdk [BIMWSService]";
    private Application application;
    private IMLogService logger;
    private WSMessageManager wsMessageManager;

    // ws 链接参数
    private WSParameter wsParameter;

    /**
     * 600000 ms is ten minutes.
     */
    public static long DEFAULT_AUTO_REPORT_INTERVAL_MS = 600000;

    /**
     * Static, so a value set by onConfigReady is seen by every instance.
     */
    public static long TrackWSStateInterval = DEFAULT_AUTO_REPORT_INTERVAL_MS;

    @Override
    public void init(Application application, IMAccessor accessor) {
        this.application = application;
        this.logger = accessor.getLogService();
        this.wsMessageManager = new WSMessageManager(application, accessor);
        logger.log(Log.VERBOSE, TAG, "BIMWSService success!");
    }

    @Override
    public void unInit(Application application) {

    }

    @Override
    public void onLogin(Application application, long uid) {

    }

    @Override
    public void onLogout() {

        wsMessageManager.logOut();
        wsMessageManager.disconnectMessageWS();

    }

    @Override
    public int getConnectStatus() {
        if (wsMessageManager == null){
            return 1;
        }else {
            return wsMessageManager.getConnectionState().getTypeValue();

        }

    }

    @Override
    public void sendMsg(int type, long requestId, String uri, byte[] data, Map<String, String> ext) {

        // Both ids default to 0 until connect() has stored a parameter, and a zero in either one
        // makes the message get logged and dropped instead of sent.
        int methodId = wsParameter == null ? 0 : wsParameter.getMethodId();
        int serviceId = wsParameter == null ? 0 : wsParameter.getServiceId();

        if (methodId!= 0 && serviceId!=0){
            if (wsMessageManager != null) {
                wsMessageManager.sendMessage(type, requestId, uri, data, serviceId, methodId, ext);
            }
        }else {
            logger.log(Log.VERBOSE, TAG, "ws sendMessage failed serviceId: " + serviceId + " methodId: " + methodId);

        }
    }

    @Override
    public void setOnGetMsgListener(OnGetMsgListener listener) {
        if (wsMessageManager != null) {
            wsMessageManager.setOnGetMsgListener(listener);
        }
    }

    @Override
    public void connect(WSParameter wsParameter, IMCommonCallback<Boolean> callback) {
        // Stored before connecting, so the ids are kept even when the connection attempt fails.
        this.wsParameter = wsParameter;
        logger.log(Log.VERBOSE, TAG, " connectWs wsParameter:" + wsParameter);

        // The callback fires on the calling thread once this returns: true on success, or code
        // 10000 on failure.
        boolean connectResult = wsMessageManager.connectMessageWS(application, wsParameter);

        if (connectResult) {
            logger.log(Log.VERBOSE, TAG, "realConnectWs success()");
            callback.onSuccess(true);
        } else {
            logger.log(Log.VERBOSE, TAG, "realConnectWs failed()");
            callback.onFailed(10000, "unknow");
        }


    }

    @Override
    public void setConnectChangedListener(IMCommonListener<Integer> listener) {
        if (wsMessageManager != null) {
            wsMessageManager.setOnStatusChangeListener(listener);
        }
    }

    @Override
    public boolean isConnect() {
        if (wsMessageManager == null) {
            return false;
        }
        return wsMessageManager.isWsConnected();
    }

    /**
     * Expects a JSON array of objects with conf_name and conf_value; e.g.
     * [{"conf_name":"TrackWSStateInterval","conf_value":300000}] sets the interval to 300000, and
     * other names are ignored.
     */
    @Override
    public void onConfigReady(String json) {
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = (JSONObject) array.get(i);
                // getString throws JSONException on an entry without conf_name, and the outer
                // catch then ends the loop, so later entries are not read.
                String name = object.getString("conf_name");
                if (!TextUtils.isEmpty(name)) {
                    if (name.equals("TrackWSStateInterval")) {
                        try {
                            // A bad conf_value is caught here, which keeps the previous interval
                            // and lets the loop continue.
                            TrackWSStateInterval = object.getLong("conf_value");
                            logger.log(Log.VERBOSE, TAG, "onConfigReady() TrackWSStateInterval: " + TrackWSStateInterval);
                        } catch (Exception e) {
                            logger.log(Log.INFO, TAG, "onConfigReady() TrackWSStateInterval failed message: " + e.getMessage());
                        }
                    }
                }
            }
        } catch (JSONException e) {
            logger.log(Log.VERBOSE, TAG, "onConfigReady JSONException e:" + e + " stack: " + Log.getStackTraceString(e));
        }
    }
}
