/*
 * A plain mutable holder: the listener starts null and both switches start true, so a caller who
 * sets nothing gets app-log events and APM reports turned on.
 */
package com.bytedance.im.core.api.model;

import com.bytedance.im.core.api.interfaces.BIMLogListener;

/**
 * Options for BIMClient.initSDK: a log listener, and whether app-log events and APM reports are on.
 */
public class BIMSDKConfig {
    private BIMLogListener logListener;
    private boolean enableAppLog = true;
    private boolean enableAPM = true;

    public BIMLogListener getLogListener() {
        return logListener;
    }

    public void setLogListener(BIMLogListener logListener) {
        this.logListener = logListener;
    }

    public boolean isEnableAppLog() {
        return enableAppLog;
    }

    public void setEnableAppLog(boolean enableAppLog) {
        this.enableAppLog = enableAppLog;
    }

    public boolean isEnableAPM() {
        return enableAPM;
    }

    public void setEnableAPM(boolean enableAPM) {
        this.enableAPM = enableAPM;
    }

    @Override
    public String toString() {
        // Only the two switches are printed; the log listener is left out of the text.
        return "BIMSDKConfig{enableAppLog=" + enableAppLog + ", enableAPM=" + enableAPM + "}";
    }
}
