/*
 * Maps block states to the ints 0 to 2 and back. getType returns UNKNOWN for any int not listed.
 */
package com.bytedance.im.core.api.enums;

public enum BIMBlockStatus {
    BIM_BLOCK_STATUS_UNKNOWN(0),
    BIM_BLOCK_STATUS_UNBLOCK(1),
    BIM_BLOCK_STATUS_BLOCK(2);

    private final int value;

    BIMBlockStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan of values(); e.g. 2 gives BLOCK and 7 gives UNKNOWN.
     */
    public static BIMBlockStatus getType(int value) {
        for (BIMBlockStatus t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return BIM_BLOCK_STATUS_UNKNOWN;
    }
}
