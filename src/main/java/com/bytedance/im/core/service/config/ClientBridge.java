/*
 * Connects the IM core to the BIMClient singleton. Identity values, the websocket send and HTTP
 * calls are read from or forwarded to the client's services, and the init and pull hooks only
 * write log lines. The device id is cached in a field that a lookup callback fills in. The config,
 * report and process switches return fixed values.
 */
package com.bytedance.im.core.service.config;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.im.core.api.BIMClient;
import com.bytedance.im.core.api.enums.BIMErrorCode;
import com.bytedance.im.core.api.interfaces.BIMResultCallback;
import com.bytedance.im.core.client.AbsImClientBridge;
import com.bytedance.im.core.client.IExtendMsgHandler;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.service.net.http.HttpCallback;
import com.bytedance.im.core.service.net.http.HttpRequest;
import com.bytedance.im.core.service.net.http.HttpStreamRequest;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ClientBridge extends AbsImClientBridge {

    private static final String TAG = "ClientBridge";

    /**
     * Device id cached after a successful lookup. It stays empty until then, so getDeviceId keeps
     * asking for it.
     */
    private String did = "";

    @Override
    public long getUid() {
        return BIMClient.getInstance().getCurrentUserID();
    }

    @Override
    public String getToken() {
        return BIMClient.getInstance().getToken();
    }

    /**
     * Returns the cached id and, while that id is empty, requests it from the client so the
     * callback can store it. If the callback runs after this method returns, this call gets the
     * empty value and a later call gets the id. A failed lookup leaves the cache empty, so the
     * next call asks again.
     */
    @Override
    public String getDeviceId() {
        if (TextUtils.isEmpty(did)) {
            BIMClient.getInstance().getSDKDid(new BIMResultCallback<String>() {
                @Override
                public void onSuccess(String did) {
                    ClientBridge.this.did = did;
                }

                @Override
                public void onFailed(BIMErrorCode code) {

                }
            });
        }
        return did;
    }

    @Override
    public boolean isWsConnected() {
        return BIMClient.getInstance().getWsService().isConnect();
    }

    /**
     * Each frame carries the environment service's current header map along with the command,
     * sequence id and method.
     */
    @Override
    public void send(int cmd, long seqID, String method, byte[] data) {
        Map<String, String> headers = BIMClient.getInstance().getEnvService().getHeaderMap();
        BIMClient.getInstance().getWsService().sendMsg(cmd, seqID, method, data, headers);
    }

    /**
     * Turns the result code into a log label: 0 is start, 1 is error, and 2 or 3 is already
     * inited. Any other code logs an empty label. The pull type is not used.
     */
    @Override
    public void onIMInitResult(int imInitPullType, int result) {
        String res = "";
        switch (result) {
            case 0:
                res = "start";
                break;
            case 1:
                res = "error";
                break;
            case 2:
            case 3:
                res = "already inited";
                break;
        }
        Log.i(TAG, "Init IM " + res);
    }

    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    @Override
    public void onIMInitPageResult(int result, long startTime, long endTime) {
        Log.i(TAG, "onIMInitPageResult:(" + result + ") from " + sdf.format(startTime)
                + " to " + sdf.format(endTime));
    }

    @Override
    public void onPullRecentMsg(int pullType, String uuid, int pullCount) {
    }

    /**
     * Type 5 or 7 is logged as completed, and any other type as still pulling. The new Exception
     * only attaches the caller's stack trace to the log entry.
     */
    @Override
    public void onPullMsg(int inboxType, int type) {
        if (type == 5 || type == 7) {
            Log.i(TAG, "Pull Msg Completed inboxType = " + inboxType, new Exception());
        } else {
            Log.i(TAG, "Pulling Msg inboxType = " + inboxType, new Exception());
        }
    }

    /**
     * Result 0 is logged as the start of a global pull. Any other value is logged as its end,
     * together with that value.
     */
    @Override
    public void onGlobalPulling(int inboxType, int result) {
        if (result == 0) {
            Log.i(TAG, "Start global pull inbox " + inboxType);
        } else {
            Log.i(TAG, "End global pull inbox " + inboxType + ", result " + result);
        }
    }

    @Override
    public void onTokenInvalid(int server) {
        BIMClient.getInstance().callTokenInvalid(server);
    }

    @Override
    public void sendHttp(HttpRequest request, HttpCallback callback) {
        BIMClient.getInstance().getNetService().enqueue(request, callback);
    }

    @Override
    public InputStream sendHttpStream(HttpStreamRequest request) {
        return BIMClient.getInstance().getNetService().getHttpStream(request);
    }

    @Override
    public void onLocalPush(List<Message> messages) {

    }

    @Override
    public void logRequest(RequestItem item) {

    }

    /**
     * A conversation is shown only when it is not waiting for info and its core info is present.
     * If either check fails, it is hidden.
     */
    @Override
    public boolean canShowConversation(Conversation conversation) {
        return !conversation.isWaitingInfo() && conversation.getCoreInfo() != null;
    }

    @Override
    public int getAppId() {
        return BIMClient.getInstance().getAppID();
    }

    /**
     * Each call builds a new handler. It reports status 0, treats every message as unread, returns
     * bodies unchanged and ignores dropped messages.
     */
    @Override
    public IExtendMsgHandler getExtendMsgHandler() {
        return new IExtendMsgHandler() {
            @Override
            public int genMsgSvrStatus(Message message) {
                return 0;
            }

            @Override
            public void notifyMessageDropped(MessageBody body) {

            }

            @Override
            public boolean isMsgUnread(Message message) {
                return true;
            }

            @Override
            public MessageBody hackMessage(MessageBody body, int systemMessageState) {
                return body;
            }
        };
    }

    /**
     * Joins with '?' when the url has no query yet, and with '&' otherwise. For example, "/pull"
     * becomes "/pull?device_id=<id>" and "/pull?a=1" becomes "/pull?a=1&device_id=<id>". The id
     * comes from getDeviceId, so an empty cache gives an empty value and starts a lookup.
     */
    private String tryAddDeviceId(String url) {
        StringBuilder sb = new StringBuilder(url);
        if (url.indexOf('?') < 0) {
            sb.append('?');
        } else {
            sb.append('&');
        }
        sb.append("device_id").append("=").append(getDeviceId());
        return sb.toString();
    }

    @Override
    public int getImAppId() {
        return getAppId();
    }

    @Override
    public boolean isNetAvailable() {
        return NetworkUtils.isNetworkAvailable(IMClient.inst().getContext());
    }

    /**
     * All three forbid switches return false, so this bridge blocks none of config fetching,
     * unread-count reports or metrics reports.
     */
    @Override
    public boolean forbidGetConfig() {
        return false;
    }

    @Override
    public boolean forbidReportUnreadCount() {
        return false;
    }

    @Override
    public boolean forbidReportMetrics() {
        return false;
    }

    @Override
    public String getSecUid() {
        return "sec_uid";
    }

    @Override
    public boolean isMainProcess() {
        return true;
    }
}
