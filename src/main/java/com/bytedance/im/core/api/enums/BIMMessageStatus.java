/*
 * Maps message send states to ints and back. The ints run 0 to 3 and then 5, with no state for 4.
 */
package com.bytedance.im.core.api.enums;

/**
 * Send state of a message.
 */
public enum BIMMessageStatus {
    BIM_MESSAGE_STATUS_PENDING(0),
    BIM_MESSAGE_STATUS_SENDING(1),
    BIM_MESSAGE_STATUS_SUCCESS(2),
    BIM_MESSAGE_STATUS_FAILED(3),
    BIM_MESSAGE_STATUS_NORMAL(5);

    private final int value;

    BIMMessageStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static BIMMessageStatus getConnectStatus(int value) {
        for (BIMMessageStatus s : values()) {
            if (s.value == value) {
                return s;
            }
        }
        // Any unmatched int, e.g. 4 or -1, falls back to PENDING.
        return BIM_MESSAGE_STATUS_PENDING;
    }
}
