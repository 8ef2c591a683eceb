/*
 * Maps stream states (none, sending, end) to 0 to 2 and back. getType treats any int outside that
 * range, such as 3, as NONE.
 */
package com.bytedance.im.core.api.enums;

public enum BIMStreamStatus {
    BIM_STREAM_STATUS_NONE(0),
    BIM_STREAM_STATUS_SENDING(1),
    BIM_STREAM_STATUS_END(2);

    private final int value;

    BIMStreamStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static BIMStreamStatus getType(int value) {
        for (BIMStreamStatus t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return BIM_STREAM_STATUS_NONE;
    }
}
