package com.bytedance.im.core.model;

import java.util.List;

/**
 * One page of a conversation's messages, from an anchor index down to the page's oldest index.
 */
public class MessagePageData {
    public List<Message> messageList;
    public long anchorIndex;
    public long minIndex;
    public long conversationShortId;
    public String conversationId;
    public boolean hasMore;

    public MessagePageData(List<Message> messageList, long anchorIndex, long minIndex, long conversationShortId, String conversationId) {
        this.messageList = messageList;
        this.anchorIndex = anchorIndex;
        this.minIndex = minIndex;
        this.conversationShortId = conversationShortId;
        this.conversationId = conversationId;
    }
}
