/*
 * Queues conversation updates and deletions onto the single search thread, so index changes apply
 * one at a time in the order they arrive.
 */
package com.bytedance.im.search.im

import com.bytedance.im.core.model.Conversation
import com.bytedance.im.core.model.IConversationListObserver
import com.bytedance.im.search.SearchThreadHelper

/**
 * Keeps the search index's conversations up to date.
 */
object SearchConversationObserver : IConversationListObserver {
    override fun onUpdateConversation(conversation: Conversation, reason: Int) {
        SearchThreadHelper.getExecutor().submit { IMSearchDataHelper.saveConversation(conversation) }
    }

    override fun onDeleteConversation(conversation: Conversation) {
        // Deletion also clears the conversation's messages from the index.
        SearchThreadHelper.getExecutor().submit { IMSearchDataHelper.removeConversation(conversation) }
    }
}
