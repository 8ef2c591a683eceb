/*
 * Names the message by its server ID and holds the uid lists of its readers and non-readers. All
 * three are final and set by the constructor, and the lists are returned as given, not copied, so
 * null or later changes to them pass through.
 */
package com.bytedance.im.core.api.model;

import java.util.List;

/**
 * Who has and who has not read one message.
 */
public class BIMMessageReadReceipt {
    private final long messageServerID;
    private final List<Long> readMemberUidList;
    private final List<Long> unreadMemberUidList;

    public BIMMessageReadReceipt(long messageServerID, List<Long> readMemberUidList, List<Long> unreadMemberUidList) {
        this.messageServerID = messageServerID;
        this.readMemberUidList = readMemberUidList;
        this.unreadMemberUidList = unreadMemberUidList;
    }

    public long getMessageServerID() {
        return messageServerID;
    }

    public List<Long> getReadMemberUidList() {
        return readMemberUidList;
    }

    public List<Long> getUnreadMemberUidList() {
        return unreadMemberUidList;
    }
}
