// Stand-in for the IM SDK engine's event sink (com.bytedance.im.core.metric.IImSDKMonitor).
package com.bytedance.im.core.metric;

import org.json.JSONObject;

public interface IImSDKMonitor {
    void monitorTeaEvent(String serviceName, JSONObject params);
}
