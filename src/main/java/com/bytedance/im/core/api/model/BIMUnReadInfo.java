/*
 * An immutable value: the total is fixed by the constructor and can only be read afterwards, never
 * changed.
 */
package com.bytedance.im.core.api.model;

/**
 * Total unread messages over all conversations.
 */
public class BIMUnReadInfo {
    private final long totalUnreadCount;

    public BIMUnReadInfo(long totalUnreadCount) {
        this.totalUnreadCount = totalUnreadCount;
    }

    public long getTotalUnreadCount() {
        return totalUnreadCount;
    }
}
