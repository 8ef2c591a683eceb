/*
 * Wire enum telling whether a property item is added (0) or removed (1).
 */
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Change to a message property.
 */
public enum OPERATION_TYPE implements WireEnum {
    ADD_PROPERTY_ITEM(0),
    REMOVE_PROPERTY_ITEM(1);

    public static final ProtoAdapter<OPERATION_TYPE> ADAPTER = ProtoAdapter.newEnumAdapter(OPERATION_TYPE.class);

    private final int value;

    OPERATION_TYPE(int value) {
        this.value = value;
    }

    /**
     * Turns a protobuf number back into a constant; values other than 0 and 1 give null.
     */
    public static OPERATION_TYPE fromValue(int value) {
        switch (value) {
            case 0:
                return ADD_PROPERTY_ITEM;
            case 1:
                return REMOVE_PROPERTY_ITEM;
            default:
                return null;
        }
    }

    /**
     * The wire number equals the ordinal here only because the values are declared in order from
     * 0.
     */
    @Override
    public int getValue() {
        return value;
    }
}
