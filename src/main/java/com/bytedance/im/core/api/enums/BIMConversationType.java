/*
 * Maps the conversation kinds (one-to-one, group, live) to the ints 1 to 3, with 0 for unknown,
 * and back through getType.
 */
package com.bytedance.im.core.api.enums;

public enum BIMConversationType {
    BIM_CONVERSATION_TYPE_UNKNOWN(0),
    BIM_CONVERSATION_TYPE_ONE_CHAT(1),
    BIM_CONVERSATION_TYPE_GROUP_CHAT(2),
    BIM_CONVERSATION_TYPE_LIVE_CHAT(3);

    private final int value;

    BIMConversationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static BIMConversationType getType(int value) {
        for (BIMConversationType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        // Any value outside 0 to 3 lands here; e.g. 9 gives UNKNOWN.
        return BIM_CONVERSATION_TYPE_UNKNOWN;
    }
}
