package com.bytedance.im.core.api.model;

import java.util.List;

/**
 * One page of messages: the anchor for the next page, whether more are left, the messages.
 */
public class BIMMessageListResult {
    private final BIMMessage anchorMessage;
    private final boolean hasMore;
    private final List<BIMMessage> messageList;

    public BIMMessageListResult(BIMMessage anchorMessage, boolean hasMore, List<BIMMessage> messageList) {
        this.anchorMessage = anchorMessage;
        this.hasMore = hasMore;
        this.messageList = messageList;
    }

    public BIMMessage getAnchorMessage() {
        return anchorMessage;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public List<BIMMessage> getMessageList() {
        return messageList;
    }
}
