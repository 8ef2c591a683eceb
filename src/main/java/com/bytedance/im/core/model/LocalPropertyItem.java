package com.bytedance.im.core.model;

/**
 * One value of a message property.
 */
public class LocalPropertyItem {
    public long sender;
    public String key;
    public String value;
    public String idempotentId;
    public long createTime;
}
