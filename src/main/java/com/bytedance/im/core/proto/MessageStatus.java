/*
 * Wire enum of a message's server state, with protobuf values 0 to 3 that convert both ways
 * through getValue and fromValue.
 */
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Server state of a message.
 */
public enum MessageStatus implements WireEnum {
    AVAILABLE(0),
    NOT_AVAILABLE(1),
    DELETED(2),
    RECALLED(3);

    public static final ProtoAdapter<MessageStatus> ADAPTER = ProtoAdapter.newEnumAdapter(MessageStatus.class);

    private final int value;

    MessageStatus(int value) {
        this.value = value;
    }

    /**
     * Numbers outside 0 to 3 return null instead of throwing, so callers must handle a null
     * status.
     */
    public static MessageStatus fromValue(int value) {
        switch (value) {
            case 0:
                return AVAILABLE;
            case 1:
                return NOT_AVAILABLE;
            case 2:
                return DELETED;
            case 3:
                return RECALLED;
            default:
                return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
