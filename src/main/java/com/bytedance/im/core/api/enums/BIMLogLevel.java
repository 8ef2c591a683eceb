package com.bytedance.im.core.api.enums;

/**
 * Levels of the SDK's log lines, debug 1 to error 4, as IMLogService counts them.
 */
public enum BIMLogLevel {
    BIM_LOG_DEBUG(1),
    BIM_LOG_INFO(2),
    BIM_LOG_WARN(3),
    BIM_LOG_ERROR(4);

    private final int value;

    BIMLogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
