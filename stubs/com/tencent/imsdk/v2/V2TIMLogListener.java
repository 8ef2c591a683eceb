// Stand-in for Tencent IM's log listener (com.tencent.imsdk.v2.V2TIMLogListener, imsdk-plus): receives the
// SDK's log lines.
package com.tencent.imsdk.v2;

public abstract class V2TIMLogListener {

    public void onLog(int logLevel, String logContent) {
    }
}
