/*
 * Wire enum naming which way a page of messages runs from its anchor, mapped to protobuf numbers 0
 * to 2.
 */
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Direction of a page of messages from its anchor.
 */
public enum MessageDirection implements WireEnum {
    FROM_LATEST(0),
    NEWER(1),
    OLDER(2);

    public static final ProtoAdapter<MessageDirection> ADAPTER = ProtoAdapter.newEnumAdapter(MessageDirection.class);

    private final int value;

    MessageDirection(int value) {
        this.value = value;
    }

    /**
     * Maps 0, 1 and 2 back to FROM_LATEST, NEWER and OLDER. Any other value, such as 3 or -1,
     * returns null.
     */
    public static MessageDirection fromValue(int value) {
        switch (value) {
            case 0:
                return FROM_LATEST;
            case 1:
                return NEWER;
            case 2:
                return OLDER;
            default:
                return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
