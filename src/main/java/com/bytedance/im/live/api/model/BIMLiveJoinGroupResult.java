package com.bytedance.im.live.api.model;

import com.bytedance.im.core.api.model.BIMConversation;

/**
 * The joined live group and the index of its oldest message this member can see.
 */
public class BIMLiveJoinGroupResult {
    private final BIMConversation conversation;
    private final long oldestIndexV2;

    public BIMLiveJoinGroupResult(BIMConversation conversation, long oldestIndexV2) {
        this.conversation = conversation;
        this.oldestIndexV2 = oldestIndexV2;
    }

    public BIMConversation getConversation() {
        return conversation;
    }

    public long getOldestIndexV2() {
        return oldestIndexV2;
    }
}
