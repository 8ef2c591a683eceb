/*
 * Two kinds of property change, which convert maps onto the proto's OPERATION_TYPE add and remove
 * items. A null type gives null.
 */
package com.bytedance.im.core.api.enums;

import com.bytedance.im.core.proto.OPERATION_TYPE;

public enum BIMMessageNewPropertyModifyType {
    ADD,
    REMOVE;

    public static OPERATION_TYPE convert(BIMMessageNewPropertyModifyType type) {
        if (type == ADD) {
            return OPERATION_TYPE.ADD_PROPERTY_ITEM;
        } else if (type == REMOVE) {
            return OPERATION_TYPE.REMOVE_PROPERTY_ITEM;
        }
        return null;
    }
}
