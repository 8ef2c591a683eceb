/*
 * Wire enum of conversation kinds numbered 1 to 3. fromValue turns a number back into a constant,
 * so 2 gives GROUP_CHAT. It returns null for 0 or any number above 3, so callers must handle null.
 * ADAPTER uses the same numbers.
 */
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Conversation kinds.
 */
public enum ConversationType implements WireEnum {
    ONE_TO_ONE_CHAT(1),
    GROUP_CHAT(2),
    LIVE_CHAT(3);

    public static final ProtoAdapter<ConversationType> ADAPTER = ProtoAdapter.newEnumAdapter(ConversationType.class);

    private final int value;

    ConversationType(int value) {
        this.value = value;
    }

    public static ConversationType fromValue(int value) {
        switch (value) {
            case 1:
                return ONE_TO_ONE_CHAT;
            case 2:
                return GROUP_CHAT;
            case 3:
                return LIVE_CHAT;
            default:
                return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
