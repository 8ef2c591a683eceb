// Stand-in for the IM SDK engine's request record (com.bytedance.im.core.internal.queue.RequestItem):
// one request or push of the IM server, with its command, status and body.
package com.bytedance.im.core.internal.queue;

import com.bytedance.im.core.internal.utils.GsonUtil;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.proto.Response;

import org.json.JSONObject;

public class RequestItem {
    public int cmd;
    public int code;
    public String msg = "";
    public Response response;
    public JSONObject body = new JSONObject();

    public boolean isSuccess() {
        return code == 0;
    }

    public static RequestItem buildError(int code) {
        RequestItem item = new RequestItem();
        item.code = code;
        item.msg = "local error " + code;
        return item;
    }

    /**
     * The server's answer or push: {cmd, status_code, error_desc, body}.
     */
    public static RequestItem fromJson(JSONObject json) {
        RequestItem item = new RequestItem();
        item.cmd = json.optInt("cmd");
        item.code = json.optInt("status_code");
        item.msg = json.optString("error_desc", "");
        JSONObject body = json.optJSONObject("body");
        item.body = body == null ? new JSONObject() : body;
        item.response = GsonUtil.GSON.fromJson(json.toString(), Response.class);
        return item;
    }

    public JSONObject getBody() {
        return body;
    }

    public <T> T bodyAs(String key, Class<T> type) {
        Object v = body.opt(key);
        return v == null || v == JSONObject.NULL ? null : GsonUtil.GSON.fromJson(v.toString(), type);
    }

    public IMError getError() {
        return IMError.newBuilder().code(code).status(code).statusMsg(msg).build();
    }

    @Override
    public String toString() {
        return "RequestItem{cmd=" + cmd + ", code=" + code + ", msg=" + msg + "}";
    }
}
