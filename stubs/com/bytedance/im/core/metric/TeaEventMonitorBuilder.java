// Stand-in for the IM SDK engine's event builder (com.bytedance.im.core.metric.TeaEventMonitorBuilder).
package com.bytedance.im.core.metric;

import org.json.JSONException;
import org.json.JSONObject;

public class TeaEventMonitorBuilder {
    private String event;
    private final JSONObject params = new JSONObject();

    public static TeaEventMonitorBuilder newBuilder() {
        return new TeaEventMonitorBuilder();
    }

    public TeaEventMonitorBuilder event(String event) {
        this.event = event;
        return this;
    }

    public TeaEventMonitorBuilder appendParam(String key, Object value) {
        try {
            params.put(key, value instanceof java.util.Collection ? new org.json.JSONArray((java.util.Collection<?>) value) : value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    public void monitor() {
        ImSDKMonitorHelper.INSTANCE.report(event, params);
    }
}
