/*
 * Maps each long-link state to its int value and a readable desc. getConnectStatus turns an int
 * back into the state.
 */
package com.bytedance.im.core.api.enums;

/**
 * Long-link state; the values are the WebSocket channel's ConnectionState type values.
 */
public enum BIMConnectStatus {
    BIM_CONNECT_STATUS_UNKNOWN(0, "unknown"),
    BIM_CONNECT_STATUS_CONNECTING(1, "connecting"),
    BIM_CONNECT_STATUS_FAILED(2, "connect failed"),
    BIM_CONNECT_STATUS_CLOSED(3, "connection closed"),
    BIM_CONNECT_STATUS_CONNECTED(4, "connected");

    private final int value;
    private final String desc;

    BIMConnectStatus(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Scans values() in declaration order. An int with no match, such as 5 or -1, gives UNKNOWN,
     * the same as 0.
     */
    public static BIMConnectStatus getConnectStatus(int value) {
        for (BIMConnectStatus s : values()) {
            if (s.value == value) {
                return s;
            }
        }
        return BIM_CONNECT_STATUS_UNKNOWN;
    }
}
