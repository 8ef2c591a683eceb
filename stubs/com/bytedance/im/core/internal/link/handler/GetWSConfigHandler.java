// Stand-in for the IM SDK engine's long-link config fetch (com.bytedance.im.core.internal.link.handler.GetWSConfigHandler).
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.proto.IMCMD;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GetWSConfigHandler extends IMBaseHandler<GetWSConfigHandler.WSConfig> {
    /**
     * Where and how the long link connects: the server's URLs, app key, fpid, service and method.
     */
    public static class WSConfig {
        private String appkey;
        private long fpid;
        private List<String> urls = new ArrayList<>();
        private long methodId;
        private long serviceId;

        public String getAppkey() {
            return appkey;
        }

        public long getFpid() {
            return fpid;
        }

        public List<String> getUrls() {
            return urls;
        }

        public long getMethodId() {
            return methodId;
        }

        public long getServiceId() {
            return serviceId;
        }

        @Override
        public String toString() {
            return "WSConfig{urls=" + urls + ", fpid=" + fpid + "}";
        }
    }

    public GetWSConfigHandler(IRequestListener<WSConfig> listener) {
        super(IMCMD.GET_WS_CONFIG.getValue(), listener);
    }

    public void get() {
        sendRequest(new JSONObject());
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable doneCall) {
        if (!isSuccess(item)) {
            callbackError(item);
            return;
        }
        JSONObject b = item.getBody();
        WSConfig c = new WSConfig();
        c.appkey = b.optString("appkey");
        c.fpid = b.optLong("fpid");
        c.methodId = b.optLong("method_id");
        c.serviceId = b.optLong("service_id");
        JSONArray urls = b.optJSONArray("urls");
        for (int i = 0; urls != null && i < urls.length(); i++) {
            c.urls.add(urls.optString(i));
        }
        callbackResult(c);
    }
}
