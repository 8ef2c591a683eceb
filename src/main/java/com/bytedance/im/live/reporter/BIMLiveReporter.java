/*
 * Logs each leave-live outcome as one monitor event, through a single shared instance.
 */
package com.bytedance.im.live.reporter;

import com.bytedance.im.core.metric.TeaEventMonitorBuilder;

/**
 * Reports of live group events to the SDK's event log.
 */
public class BIMLiveReporter {
    private static final BIMLiveReporter INSTANCE = new BIMLiveReporter();

    public static BIMLiveReporter getInstance() {
        return INSTANCE;
    }

    public void reportLeaveLive(boolean success, long startTime, long endTime, long conversationShortId, int code, String desc) {
        // result is 1 or 0, duration is endTime minus startTime (for example 1200 and 1500 give
        // 300), and the conversation id is sent as a string.
        TeaEventMonitorBuilder.newBuilder().event("imsdk_leave_live").appendParam("result", success ? 1 : 0)
                .appendParam("duration", endTime - startTime).appendParam("conversation_id", conversationShortId + "")
                .appendParam("error_code", code).appendParam("error_msg", desc).monitor();
    }
}
