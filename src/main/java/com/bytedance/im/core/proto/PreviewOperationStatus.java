/*
 * Wire enum of a previewer request's outcome: 0 for success and 1 for failure.
 */
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Result of a previewer request.
 */
public enum PreviewOperationStatus implements WireEnum {
    PREVIEW_OP_SUCCEED(0),
    PREVIEW_OP_FAILED(1);

    public static final ProtoAdapter<PreviewOperationStatus> ADAPTER = ProtoAdapter.newEnumAdapter(PreviewOperationStatus.class);

    private final int value;

    PreviewOperationStatus(int value) {
        this.value = value;
    }

    /**
     * Any number other than 0 or 1 maps to null, and comparing that null with PREVIEW_OP_SUCCEED
     * is false.
     */
    public static PreviewOperationStatus fromValue(int value) {
        switch (value) {
            case 0:
                return PREVIEW_OP_SUCCEED;
            case 1:
                return PREVIEW_OP_FAILED;
            default:
                return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
