package com.bytedance.im.core.model;

/**
 * Hears the conversation list change.
 */
public interface IConversationListObserver {
    void onUpdateConversation(Conversation conversation, int reason);

    void onDeleteConversation(Conversation conversation);
}
