// Stand-in for Tencent IM's start-up settings (com.tencent.imsdk.v2.V2TIMSDKConfig, imsdk-plus): the log
// level and the listener that receives the log.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {

    private int logLevel;
    private V2TIMLogListener logListener;

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setLogListener(V2TIMLogListener logListener) {
        this.logListener = logListener;
    }
}
