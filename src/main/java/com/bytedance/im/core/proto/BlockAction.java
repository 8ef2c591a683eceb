/*
 * Wire enum of two member block actions numbered from 0. fromValue(0) gives SILENT_MEMBER,
 * fromValue(1) gives UNSILENT_MEMBER, and any other number gives null. ADAPTER reads and writes
 * the constants by these same numbers.
 */
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Block actions on conversation members.
 */
public enum BlockAction implements WireEnum {
    SILENT_MEMBER(0),
    UNSILENT_MEMBER(1);

    public static final ProtoAdapter<BlockAction> ADAPTER = ProtoAdapter.newEnumAdapter(BlockAction.class);

    private final int value;

    BlockAction(int value) {
        this.value = value;
    }

    public static BlockAction fromValue(int value) {
        switch (value) {
            case 0:
                return SILENT_MEMBER;
            case 1:
                return UNSILENT_MEMBER;
            default:
                return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
