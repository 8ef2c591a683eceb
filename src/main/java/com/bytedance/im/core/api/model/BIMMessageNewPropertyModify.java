/*
 * The constructor sets all four values and there are no setters, so each getter returns what was
 * passed in, null included. The type's convert maps ADD and REMOVE to the proto's operation types.
 */
package com.bytedance.im.core.api.model;

import com.bytedance.im.core.api.enums.BIMMessageNewPropertyModifyType;

/**
 * One change to a message's properties: add or remove a value under a key.
 */
public class BIMMessageNewPropertyModify {
    /**
     * Either ADD or REMOVE, or null if null was passed.
     */
    private BIMMessageNewPropertyModifyType type;
    private String key;
    private String value;
    private String idempotentID;

    public BIMMessageNewPropertyModify(BIMMessageNewPropertyModifyType type, String key, String value, String idempotentID) {
        this.type = type;
        this.key = key;
        this.value = value;
        this.idempotentID = idempotentID;
    }

    public BIMMessageNewPropertyModifyType getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getIdempotentID() {
        return idempotentID;
    }
}
