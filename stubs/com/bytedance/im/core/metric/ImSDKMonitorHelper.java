// Stand-in for the IM SDK engine's event monitor (com.bytedance.im.core.metric.ImSDKMonitorHelper):
// engine events go to the app's monitor; the white list names the events it reports.
package com.bytedance.im.core.metric;

import android.app.Application;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ImSDKMonitorHelper {
    public static final ImSDKMonitorHelper INSTANCE = new ImSDKMonitorHelper();
    private final Set<String> whiteList = new HashSet<>(Arrays.asList(
            "imsdk_frontier_ws_connect", "imsdk_frontier_ws_state", "imsdk_live_group_check_msg",
            "imsdk_recieve_msg_live", "imsdk_send_msg", "imsdk_leave_live"));
    private IImSDKMonitor monitor;
    private boolean background;

    public void init(Application application, IImSDKMonitor monitor) {
        this.monitor = monitor;
    }

    public Set<String> getWhiteList() {
        return whiteList;
    }

    public boolean isBackground() {
        return background;
    }

    void report(String event, JSONObject params) {
        if (monitor != null) {
            monitor.monitorTeaEvent(event, params);
        }
    }
}
