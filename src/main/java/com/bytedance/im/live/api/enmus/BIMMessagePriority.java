package com.bytedance.im.live.api.enmus;

/**
 * How the server treats a live group message when it must drop some.
 */
public enum BIMMessagePriority {
    LOW(0),
    NORMAL(1),
    HIGH(2);

    private final int value;

    BIMMessagePriority(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
