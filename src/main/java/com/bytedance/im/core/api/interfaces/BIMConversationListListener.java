/*
 * Callback for conversation list changes. New, changed and deleted conversations arrive as lists,
 * and the total unread count arrives as a single number.
 */
package com.bytedance.im.core.api.interfaces;

import com.bytedance.im.core.api.model.BIMConversation;

import java.util.List;

public interface BIMConversationListListener {
    void onNewConversation(List<BIMConversation> conversationList);

    void onConversationChanged(List<BIMConversation> conversationList);

    void onConversationDelete(List<BIMConversation> conversationList);

    void onTotalUnreadMessageCountChanged(int totalUnreadCount);
}
