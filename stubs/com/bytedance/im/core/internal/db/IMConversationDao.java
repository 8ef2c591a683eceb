// Stand-in for the IM SDK engine's conversation table (com.bytedance.im.core.internal.db.IMConversationDao),
// kept in memory for the logged-in user.
package com.bytedance.im.core.internal.db;

import com.bytedance.im.core.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IMConversationDao {
    private static final Map<String, Conversation> TABLE = new ConcurrentHashMap<>();

    public static Conversation getConversation(String conversationId) {
        return conversationId == null ? null : TABLE.get(conversationId);
    }

    public static Conversation getConversation(String conversationId, boolean withMembers) {
        return getConversation(conversationId);
    }

    public static Conversation getConversationByShortId(long shortId) {
        for (Conversation c : TABLE.values()) {
            if (c.getConversationShortId() == shortId) {
                return c;
            }
        }
        return null;
    }

    public static void insertOrUpdate(Conversation conversation) {
        TABLE.put(conversation.getConversationId(), conversation);
    }

    public static boolean updateConversationRead(Conversation conversation) {
        if (!TABLE.containsKey(conversation.getConversationId())) {
            return false;
        }
        TABLE.put(conversation.getConversationId(), conversation);
        return true;
    }

    public static void delete(List<String> conversationIds) {
        for (String id : conversationIds) {
            TABLE.remove(id);
        }
    }

    public static List<Conversation> getAll() {
        return new ArrayList<>(TABLE.values());
    }

    public static void clear() {
        TABLE.clear();
    }
}
