/*
 * Wire enum for adding or removing a mark, mapping each constant to its protobuf number and back.
 */
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Mark actions on messages.
 */
public enum MarkAction implements WireEnum {
    ADD(0),
    REMOVE(1);

    public static final ProtoAdapter<MarkAction> ADAPTER = ProtoAdapter.newEnumAdapter(MarkAction.class);

    private final int value;

    MarkAction(int value) {
        this.value = value;
    }

    /**
     * Reverse of getValue: 0 gives ADD and 1 gives REMOVE. Any other number gives null rather than
     * throwing, so callers must check for null.
     */
    public static MarkAction fromValue(int value) {
        switch (value) {
            case 0:
                return ADD;
            case 1:
                return REMOVE;
            default:
                return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
