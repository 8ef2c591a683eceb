/*
 * Wraps one websocket channel registration from the channel SDK for IM traffic. connectMessageWS
 * builds a ChannelInfo from WSParameter and registers a listener. That listener forwards payloads
 * to the OnGetMsgListener, and forwards connect events to the status listener and to
 * reportConnectResult. sendMessage transmits only while the last received event was CONNECTED.
 * Connect outcomes become WSError values handed to WSReporter, which reads lastError and
 * isWsConnected back from this manager for its periodic state reports. setOnGetMsgListener must be
 * called before connecting, because received messages are forwarded to that listener
 * unconditionally.
 */
package com.bytedance.im.ws;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.common.wschannel.ChannelInfo;
import com.bytedance.common.wschannel.MsgSendListener;
import com.bytedance.common.wschannel.WsChannel;
import com.bytedance.common.wschannel.WsChannelSdk2;
import com.bytedance.common.wschannel.app.OnMessageReceiveListener;
import com.bytedance.common.wschannel.event.ConnectEvent;
import com.bytedance.common.wschannel.event.ConnectionState;
import com.bytedance.common.wschannel.model.WsChannelMsg;
import com.bytedance.im.core.service.IMAccessor;
import com.bytedance.im.core.service.interfaces.IMCommonListener;
import com.bytedance.im.core.service.log.IMLogService;
import com.bytedance.im.core.service.ws.OnGetMsgListener;
import com.bytedance.im.core.service.ws.WSParameter;
import com.bytedance.im.ws.model.MessageInfo;
import com.bytedance.im.ws.report.WSReporter;
import com.bytedance.im.ws.util.MD5Util;
import com.bytedance.im.ws.util.NetUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 管理长链接的消息
 */
public class WSMessageManager {

    private final static String TAG = "imsdk [WSMessageManager]";

    private static final String KEY_IM_CMD = "cmd";
    private static final String KEY_SEQ_ID = "seq_id";

    private WsChannel wsChannel;

    /**
     * Taken from the app id in connectMessageWS and reused as the channel id of every outgoing
     * WsChannelMsg.
     */
    private int mChannelId;

    private Application application;

    /**
     * Static, so each new instance overwrites it, and the static WSError.build logs through the
     * most recently constructed manager.
     */
    private static IMLogService logger;

    /**
     * Updated on every connect event; isWsConnected, and therefore sendMessage and the periodic
     * state report, depend on it.
     */
    private ConnectionState connectionState = ConnectionState.CONNECTION_UNKNOWN;

    private IMCommonListener<Integer> onStatusChangeListener;
    private OnGetMsgListener onGetMsgListener;

    /**
     * Counts CONNECT_FAILED events since the last CONNECTED; it is reset to 0 on CONNECTED and
     * reported as retry_times.
     */
    private int retryCount = 0;
    /**
     * Uptime of the latest CONNECTING event. If no CONNECTING event has arrived yet, it is 0, so
     * the reported duration equals the whole device uptime.
     */
    private long connectingTime = 0;
    /**
     * Error of the most recent CONNECT_FAILED event, read by WSReporter's periodic runnable, which
     * uses a default WSError while this is null; a later success does not clear it.
     */
    public WSError lastError = null;

    /**
     * Assigned after reportConnectResult runs, so doReport sends the state that preceded the
     * current event as before_state.
     */
    private ConnectionState lastState = ConnectionState.CONNECTION_UNKNOWN;
    /**
     * Last outcome already reported, used to suppress repeats: five failures in a row give one
     * failure report, but a failure after a CONNECTED is reported again.
     */
    private ConnectionState lastReportState = ConnectionState.CONNECTION_UNKNOWN;
    private WSReporter wsReporter = null;

    /**
     * The reporter receives this manager so its periodic runnable can read lastError and
     * isWsConnected.
     */
    public WSMessageManager(Application application, IMAccessor accessor) {
        this.application = application;
        logger = accessor.getLogService();
        wsReporter = new WSReporter(application, accessor,this);
    }

    public void setOnStatusChangeListener(IMCommonListener<Integer> listener) {
        onStatusChangeListener = listener;
    }

    public void setOnGetMsgListener(OnGetMsgListener listener) {
        onGetMsgListener = listener;
    }

    /**
     * 获取appVersion
     *
     * @return versionCode
     */
    private int getVersionCode(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the package lookup throws; 0 is then sent as the app version.
        return 0;
    }

    /**
     * Returns false only when clientInfo is null or its app id is not positive; otherwise it
     * returns true even if registration throws, in which case wsChannel keeps its previous value.
     */
    public boolean connectMessageWS(Context context, WSParameter clientInfo) {
        logger.log(Log.VERBOSE, TAG, "connectMessageWS()");
        if (clientInfo == null) {
            logger.log(Log.VERBOSE, TAG, "connectMessageWS, clientInfo is null");
            return false;
        }

        mChannelId = clientInfo.getAppId();

        if (mChannelId <= 0) {
            logger.log(Log.VERBOSE, TAG, "connectMessageWS, channelId should > 0");
            return false;
        }

        Map<String, String> extras = new HashMap<>();
        // ne carries the network type code from NetUtils at connect time.
        extras.put("ne", String.valueOf(NetUtils.getNetWorkType(context)));
        String token =clientInfo.getToken();
        // The token extra is left out entirely when the token is null or empty.
        if (!TextUtils.isEmpty(token)) {
            extras.put("token", token);
        }
        extras.put("device_platform", "android");
        String accessKey = getAccessKey(String.valueOf(clientInfo.getFpid()), clientInfo.getAppKey(), clientInfo.getDeviceId());
        extras.put("access_key", accessKey);

        ChannelInfo info = ChannelInfo.Builder.create(mChannelId)
                .setDeviceId(clientInfo.getDeviceId())
                .setAid(clientInfo.getAppId())
                .setFPID(clientInfo.getFpid())
                .setAppKey(clientInfo.getAppKey())
                .setInstallId(clientInfo.getInstallId())
                .setAppVersion(getVersionCode(context))
                .urls(clientInfo.getUrls())
                .extras(extras)
                .builder();

        logger.log(Log.VERBOSE, TAG, "connectMessageWS() real connect");
        try {
            wsChannel = WsChannelSdk2.registerChannel(context, info, new OnMessageReceiveListener() {

                @Override
                public void onReceiveMsg(WsChannelMsg wsChannelMsg) {
                    logger.log(Log.VERBOSE, TAG, "WSClient onReceiveMsg: " + "logId:" + wsChannelMsg.getLogId());
                    // Encoding and payload are passed through unchanged, with null as the third
                    // argument.
                    onGetMsgListener.onGetMsg(wsChannelMsg.getPayloadEncoding(),
                            wsChannelMsg.getPayload(),null);
                }

                /*
                 * 接收到状态变化后的回调
                 * 具体的状态变化，请参考ConnectionState.java类
                 * {@link com.bytedance.common.wschannel.event.ConnectionState}
                 */
                @Override
                public void onReceiveConnectEvent(ConnectEvent connectEvent, JSONObject jsonObject) {
                    logger.log(Log.VERBOSE, TAG, "WSClient onReceiveConnectEvent: " + "connectEvent"
                            + connectEvent + " jsonObject:" + jsonObject.toString());
                    // The state is set first so the status listener and isWsConnected see the new
                    // value, and lastState is set last so reporting still sees the previous one.
                    connectionState = connectEvent.connectionState;
                    if (null != onStatusChangeListener) {
                        onStatusChangeListener.onChanged(connectEvent.connectionState.getTypeValue());
                    }
                    reportConnectResult(connectEvent, jsonObject);
                    lastState = connectEvent.connectionState;
                }
            });

            logger.log(Log.VERBOSE, TAG, "WSClient connect" + " wsChannel.getChannelId(): " +
                    wsChannel.getChannelId() + " wsChannel.isConnected(): " + wsChannel.isConnected());
        } catch (Exception e) {
            logger.log(Log.VERBOSE, TAG, "WSClient connect exception: " + e);
        }

        return true;
    }

    /**
     * Example: CONNECTING at uptime 1000 stores connectingTime=1000. A CONNECT_FAILED whose error
     * carries net_error then raises retryCount to 1 and reports is_success=1, unless a failure is
     * already the last reported outcome. A failure without net_error updates retryCount and
     * lastError but is neither reported nor recorded in lastReportState. CONNECT_CLOSED changes
     * nothing.
     */
    private void reportConnectResult(ConnectEvent connectEvent, JSONObject jsonObject) {
        WSError wSError = WSError.build(jsonObject);
        if (connectEvent.connectionState == ConnectionState.CONNECTING) {
            connectingTime = SystemClock.uptimeMillis();
        } else if (connectEvent.connectionState == ConnectionState.CONNECT_FAILED) {
            retryCount++;
            lastError = wSError;
            if (lastError.isNetErrorValid()) {
                if (lastReportState != ConnectionState.CONNECT_FAILED) {
                    doReport(1, jsonObject, lastError);
                }
                lastReportState = ConnectionState.CONNECT_FAILED;
            }
        } else if (connectEvent.connectionState == ConnectionState.CONNECTED) {
            if (lastReportState != ConnectionState.CONNECTED) {
                doReport(0, jsonObject, wSError);
            }
            retryCount = 0;
            lastReportState = ConnectionState.CONNECTED;
        } else if (connectEvent.connectionState == ConnectionState.CONNECT_CLOSED) {

        }
    }

    /**
     * i becomes is_success (0 from CONNECTED, 1 from CONNECT_FAILED). The error's code goes out as
     * error_code and netError as net_error. The first call also starts WSReporter's periodic state
     * reports.
     */
    public void doReport(int i, JSONObject jsonObject, WSError wSError) {
        int netError = wSError.code;
        int netError1 = wSError.netError;
        String errorMsg = wSError.errorMsg;
        long costMills = SystemClock.uptimeMillis() - connectingTime;

        String url = jsonObject.optString("url", "");
        wsReporter.reportWsConnect(netError, errorMsg, url, costMills, retryCount, i, lastState, netError1);
    }

    /**
     * Repeated calls are harmless because wsChannel is nulled. connectionState is not touched, so
     * isWsConnected keeps the last event's value until a new event arrives.
     */
    public void disconnectMessageWS() {
        logger.log(Log.VERBOSE, TAG, "disconnectMessageWS()");
        if(wsChannel != null){
            wsChannel.unregister();
            wsChannel = null;
        }
    }

    /**
     * Cancels queued periodic reports and disables rescheduling, without disconnecting. Clearing
     * lastReportState makes the next connect or failure report go out again, which restarts
     * periodic reporting.
     */
    public void logOut() {
        wsReporter.reset();
        wsReporter.enableAutoSend = false;
        lastReportState = ConnectionState.CONNECTION_UNKNOWN;

        logger.log(Log.VERBOSE, TAG, "logout, reset enableAutoSend: " + wsReporter.enableAutoSend);
    }


    public boolean isWsConnected() {
        return connectionState == ConnectionState.CONNECTED;
    }

    /**
     * Caller headers are first copied into the MessageInfo. When not connected, the message is
     * dropped with only a log line; the send result is also only logged, never returned to the
     * caller.
     */
    public void sendMessage(int command, long seqId, String cmd, byte[] body,
                            int service, int method, Map<String, String> headers) {
        MessageInfo messageInfo = new MessageInfo(seqId, 0L, service, method, cmd, cmd, body, command);
        if (headers != null) {
            for(Map.Entry<String, String> item : headers.entrySet()) {
                messageInfo.addHeaders(item.getKey(), item.getValue());
            }
        }

        if (isWsConnected()) {
            WsChannelMsg.Builder builder = WsChannelMsg.Builder.create(mChannelId)
                    .setLogId(messageInfo.getLogid())
                    .setService(messageInfo.getService()).setMethod(messageInfo.getMethod())
                    .setPayload(messageInfo.getPayload()).setPayloadType(messageInfo.getPayloadType())
                    .setPayloadEncoding(messageInfo.getPayloadEncoding()).setSeqId(messageInfo.getSeqid())
                    .addMsgHeader(KEY_IM_CMD, String.valueOf(messageInfo.getCmd()))
                    .addMsgHeader(KEY_SEQ_ID, String.valueOf(messageInfo.getSeqid()));
            Map<String, String> sendheaders = messageInfo.getHeaders();
            if (null != sendheaders && !sendheaders.isEmpty()) {
                Set<Map.Entry<String, String>> entries = sendheaders.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    // Null entries and headers with empty values are skipped.
                    if (null != entry && !TextUtils.isEmpty(entry.getValue())) {
                        builder.addMsgHeader(entry.getKey(), entry.getValue());
                    }
                }
            }
            final WsChannelMsg wsChannelMsg = builder.build();

            if (wsChannel != null) {
                logger.log(Log.VERBOSE, TAG, "sendMessage() SeqId: " + wsChannelMsg.getSeqId());
                wsChannel.sendMsg(wsChannelMsg, new MsgSendListener() {
                    @Override
                    public void onSendResult(WsChannelMsg wsChannelMsg, boolean b) {
                        logger.log(Log.VERBOSE, TAG, "sendMessage() b:" + b + " seqID: " + wsChannelMsg.getSeqId());
                    }
                });
            }
        } else {
            logger.log(Log.VERBOSE, TAG, "sendMessage failed, isWsConnected=false");
        }
    }

    /**
     * MD5 hex of fpid, appKey and deviceId concatenated in that order, then a fixed suffix; fpid
     * arrives as the decimal string of getFpid().
     */
    private String getAccessKey(String fpid, String appKey, String deviceId) {
        // 需要自己生成accessKey. 否则长链连接会鉴权失败.
        String accessKey = MD5Util.md5Hex(fpid + appKey + deviceId + "YOUR_ACCESS_KEY_SALT");
        return accessKey;
    }

    public ConnectionState getConnectionState() {
        return connectionState;
    }

    /**
     * Error details parsed from a connect event's JSON; DEFAULT_ERROR (-1) marks a value that was
     * not found.
     */
    public static class WSError {
        public int netError;
        public int code;
        public String errorMsg;
        public String url;
        public static final int DEFAULT_ERROR = -1;

        /**
         * Used by WSReporter before any failure has been recorded: both codes -1, empty message
         * and url.
         */
        public WSError() {
            netError = DEFAULT_ERROR;
            code = DEFAULT_ERROR;
            errorMsg = "";
            url = "";
        }

        private WSError(int netError, int code, String errorMsg, String url) {
            this.errorMsg = errorMsg;
            this.netError = netError;
            this.code = code;
            this.url = url;
        }

        /**
         * True only when request_log.base.net_error was found in the event's error.
         */
        public boolean isNetErrorValid() {
            return this.netError != DEFAULT_ERROR;
        }

        /**
         * Expects "error" to hold a JSON string whose "request_log" is itself a JSON string.
         * Example: error {"code":5,"message":"m","request_log":"{\"base\":{\"net_error\":-7}}"}
         * gives code 5, message m, netError -7. Once error parses, a missing code becomes 0 rather
         * than -1. A parse failure keeps whatever was read before it.
         */
        public static WSError build(JSONObject jsonObject) {
            String errMsg = "";
            int code = -1;
            int netError = -1;
            String str = jsonObject.optString("error", "");
            String url = jsonObject.optString("url", "");
            if (!TextUtils.isEmpty(str)) {
                try {
                    JSONObject errorMessageJsonObj = new JSONObject(str);
                    code = errorMessageJsonObj.optInt("code");
                    errMsg = errorMessageJsonObj.optString("message");
                    String request_log = errorMessageJsonObj.optString("request_log");
                    if (!TextUtils.isEmpty(request_log)) {
                        JSONObject requestLogJsonObj = new JSONObject(request_log);
                        JSONObject base = requestLogJsonObj.optJSONObject("base");
                        if (base != null) {
                            netError = base.optInt("net_error", -1);
                        }
                    }
                } catch (Throwable e) {
                    logger.log(Log.VERBOSE, TAG, "convert error: " + e.getMessage());
                }
            }
            return new WSError(netError, code, errMsg, url);
        }
    }

}
