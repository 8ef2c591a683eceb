/*
 * Push permission per value: getType gives NOT_ALLOW only for 1, and ALLOW for every other int,
 * including 0 and negatives.
 */
package com.bytedance.im.core.api.enums;

public enum BIMPushStatus {
    BIM_PUSH_STATUS_ALLOW(0),
    BIM_PUSH_STATUS_NOT_ALLOW(1);

    private final int value;

    BIMPushStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static BIMPushStatus getType(int value) {
        return value == 1 ? BIM_PUSH_STATUS_NOT_ALLOW : BIM_PUSH_STATUS_ALLOW;
    }
}
