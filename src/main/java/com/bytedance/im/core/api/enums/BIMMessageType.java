/*
 * Maps each message type to its int value and back through getType. The known types take 10001 to
 * 10010, and -1 stands for an unknown type.
 */
package com.bytedance.im.core.api.enums;

/**
 * Message types; the values are the proto MessageType values.
 */
public enum BIMMessageType {
    BIM_MESSAGE_TYPE_UNKNOWN(-1),
    BIM_MESSAGE_TYPE_TEXT(10001),
    BIM_MESSAGE_TYPE_STREAM_TEXT(10002),
    BIM_MESSAGE_TYPE_IMAGE(10003),
    BIM_MESSAGE_TYPE_AUDIO(10004),
    BIM_MESSAGE_TYPE_VIDEO(10005),
    BIM_MESSAGE_TYPE_FILE(10006),
    BIM_MESSAGE_TYPE_LOCATION(10007),
    BIM_MESSAGE_TYPE_CUSTOM(10008),
    BIM_MESSAGE_TYPE_SYSTEM(10009),
    BIM_MESSAGE_TYPE_CUSTOM_P2P(10010);

    private final int value;

    BIMMessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static BIMMessageType getType(int value) {
        for (BIMMessageType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        // Ints outside the list, such as 0 or 10011, give UNKNOWN, and a lookup of -1 also gives
        // it.
        return BIM_MESSAGE_TYPE_UNKNOWN;
    }
}
