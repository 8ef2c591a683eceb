/*
 * Reads a core LocalPropertyItem through getters, each returning one of its public fields
 * directly, so later changes to the item show here. With a null item, every getter throws
 * NullPointerException.
 */
package com.bytedance.im.core.api.model;

import com.bytedance.im.core.model.LocalPropertyItem;

/**
 * One value of a message property, with who set it and when.
 */
public class BIMMessagePropertyItem {
    private final LocalPropertyItem item;

    public BIMMessagePropertyItem(LocalPropertyItem item) {
        this.item = item;
    }

    public long getSender() {
        return item.sender;
    }

    public String getKey() {
        return item.key;
    }

    public String getValue() {
        return item.value;
    }

    public String getIdempotentID() {
        return item.idempotentId;
    }

    public long getCreateTime() {
        return item.createTime;
    }
}
