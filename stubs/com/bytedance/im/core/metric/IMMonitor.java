// Stand-in for the IM SDK engine's request metrics (com.bytedance.im.core.metric.IMMonitor).
package com.bytedance.im.core.metric;

import com.bytedance.im.core.internal.queue.RequestItem;

import org.json.JSONObject;

public class IMMonitor {
    private final RequestItem item;
    private final boolean success;

    private IMMonitor(RequestItem item, boolean success) {
        this.item = item;
        this.success = success;
    }

    public static IMMonitor wrapMonitor(RequestItem item, boolean success) {
        return new IMMonitor(item, success);
    }

    public void monitor() {
        TeaEventMonitorBuilder.newBuilder().event("imsdk_request").appendParam("cmd", item.cmd)
                .appendParam("success", success).appendParam("code", item.code).monitor();
    }

    public static void monitorDuration(String event, JSONObject params, Object extra) {
        ImSDKMonitorHelper.INSTANCE.report(event, params);
    }
}
