// Stand-in for the IM SDK engine's request handler (com.bytedance.im.core.internal.link.handler.IMBaseHandler):
// sends one command to the IM server over the app's HTTP bridge as JSON {cmd, uid, token, app_id,
// body} and handles the answer {cmd, status_code, error_desc, body} on the main thread.
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.AbsImClientBridge;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.GsonUtil;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.service.net.http.HttpCallback;
import com.bytedance.im.core.service.net.http.HttpRequest;
import com.bytedance.im.core.service.net.http.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public abstract class IMBaseHandler<T> {
    /**
     * The server's status for a token it does not know.
     */
    public static final int STATUS_TOKEN_INVALID = -2001;
    protected final int cmd;
    protected final IRequestListener<T> listener;

    public IMBaseHandler(int cmd) {
        this(cmd, null);
    }

    public IMBaseHandler(int cmd, IRequestListener<T> listener) {
        this.cmd = cmd;
        this.listener = listener;
    }

    protected abstract void handleResponse(RequestItem item, Runnable doneCall);

    protected boolean isSuccess(RequestItem item) {
        return item != null && item.isSuccess();
    }

    protected boolean forceHttp() {
        return false;
    }

    protected void sendRequest(int inboxType, RequestBody body, Object extra) {
        sendRequest(toJson(body));
    }

    protected void sendRequest(RequestBody body, int inboxType) {
        sendRequest(toJson(body));
    }

    private static JSONObject toJson(Object body) {
        try {
            return new JSONObject(GsonUtil.GSON.toJson(body));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    protected void sendRequest(JSONObject body) {
        AbsImClientBridge bridge = IMClient.inst().getBridge();
        if (bridge == null || IMClient.inst().getOptions() == null) {
            deliver(RequestItem.buildError(-1002));
            return;
        }
        JSONObject req = new JSONObject();
        try {
            req.put("cmd", cmd);
            req.put("uid", bridge.getUid());
            req.put("token", bridge.getToken());
            req.put("app_id", bridge.getAppId());
            req.put("body", body);
        } catch (JSONException e) {
            deliver(RequestItem.buildError(-1001));
            return;
        }
        String host = IMClient.inst().getOptions().httpHost;
        String url = host + (host.endsWith("/") ? "" : "/") + "v1/im/request";
        bridge.sendHttp(new HttpRequest(url, "application/json", req.toString().getBytes(StandardCharsets.UTF_8)), new HttpCallback() {
            @Override
            public void onResponse(HttpResponse response, String logId, String extra, int status) {
                RequestItem item;
                try {
                    item = RequestItem.fromJson(new JSONObject(new String(response.getData(), StandardCharsets.UTF_8)));
                } catch (Exception e) {
                    item = RequestItem.buildError(-1003);
                }
                deliver(item);
            }

            @Override
            public void onFailure(Exception e, String logId, String extra, int status) {
                IMLog.e("IMBaseHandler", "cmd " + cmd + " failed: " + e);
                deliver(RequestItem.buildError(status == 0 ? -1000 : status));
            }
        });
    }

    private void deliver(final RequestItem item) {
        item.cmd = cmd;
        IMClient.inst().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (item.code == STATUS_TOKEN_INVALID && IMClient.inst().getBridge() != null) {
                    IMClient.inst().getBridge().onTokenInvalid(item.code);
                }
                handleResponse(item, null);
            }
        });
    }

    protected void callbackResult(T result) {
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    protected void callbackError(RequestItem item) {
        if (listener != null) {
            listener.onFailure(item.getError());
        }
    }
}
