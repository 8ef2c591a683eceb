/*
 * Wire enum of message action kinds with fixed numbers 1 to 4. fromValue maps a number back to its
 * constant, so 3 gives UNREAD, and returns null for any unlisted number such as 0 or 5. ADAPTER
 * encodes each constant by its getValue.
 */
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Kinds of message actions written into a message's "s:action_type" ext.
 */
public enum ActionType implements WireEnum {
    PIN(1),
    CONV_TOP_MSG(2),
    UNREAD(3),
    MOVE_CANVAS(4);

    public static final ProtoAdapter<ActionType> ADAPTER = ProtoAdapter.newEnumAdapter(ActionType.class);

    private final int value;

    ActionType(int value) {
        this.value = value;
    }

    public static ActionType fromValue(int value) {
        switch (value) {
            case 1:
                return PIN;
            case 2:
                return CONV_TOP_MSG;
            case 3:
                return UNREAD;
            case 4:
                return MOVE_CANVAS;
            default:
                return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
