// Stand-in for the IM SDK engine's member table (com.bytedance.im.core.internal.db.IMConversationMemberDao).
package com.bytedance.im.core.internal.db;

import com.bytedance.im.core.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class IMConversationMemberDao {
    public static List<Long> getMemberId(String conversationId) {
        Conversation c = IMConversationDao.getConversation(conversationId);
        return c == null || c.getMemberIds() == null ? new ArrayList<Long>() : new ArrayList<>(c.getMemberIds());
    }
}
