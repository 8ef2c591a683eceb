/*
 * Receives SDK log lines with their level.
 */
package com.bytedance.im.core.api.interfaces;

import com.bytedance.im.core.api.enums.BIMLogLevel;

public interface BIMLogListener {
    void onLog(BIMLogLevel logLevel, String content);
}
