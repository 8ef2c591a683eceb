/*
 * All three values are final and set by the constructor. getConversationList returns the list it
 * was given, not a copy, so null and later changes to that list pass through.
 */
package com.bytedance.im.core.api.model;

import java.util.List;

/**
 * One page of the conversation list, with the cursor of the next page.
 */
public class BIMConversationListResult {
    private final List<BIMConversation> conversationList;
    private final boolean hasMore;
    private final long nextCursor;

    public BIMConversationListResult(List<BIMConversation> conversationList, boolean hasMore, long nextCursor) {
        this.conversationList = conversationList;
        this.hasMore = hasMore;
        this.nextCursor = nextCursor;
    }

    public List<BIMConversation> getConversationList() {
        return conversationList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public long getNextCursor() {
        return nextCursor;
    }
}
