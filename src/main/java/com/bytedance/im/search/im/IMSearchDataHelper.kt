/*
 * Holds an in-memory search index of conversations by conversation id and messages by uuid. It is
 * filled in full by saveAllData and kept current by single saves and removals. Search reads only
 * the messages, matching the key against each message's hint text. Both maps are concurrent, so
 * searches may run while the index is being written.
 */
package com.bytedance.im.search.im

import com.bytedance.im.core.api.model.BIMMessage
import com.bytedance.im.core.internal.db.IMMsgDao
import com.bytedance.im.core.model.Conversation
import com.bytedance.im.core.model.ConversationListModel
import com.bytedance.im.core.model.Message
import com.bytedance.im.search.SearchSpUtil
import com.bytedance.im.search.api.model.BIMSearchDetail
import com.bytedance.im.search.api.model.BIMSearchMsgInfo
import java.util.concurrent.ConcurrentHashMap

/**
 * The search index: text of every message and name of every conversation the user has, by id.
 */
object IMSearchDataHelper {
    private val messages = ConcurrentHashMap<String, Message>()
    private val conversations = ConcurrentHashMap<String, Conversation>()

    fun saveAllData() {
        for (c in ConversationListModel.inst().allConversationSync) {
            saveConversation(c)
            for (m in IMMsgDao.queryOlderMessageList(c.conversationId, Long.MAX_VALUE, 0, Int.MAX_VALUE, null, true)) {
                saveMessage(m)
            }
        }
        // Each full save records its time in shared preferences under last_full_save.
        SearchSpUtil.sp.edit().putLong("last_full_save", System.currentTimeMillis()).apply()
    }

    fun saveConversation(c: Conversation) {
        conversations[c.conversationId] = c
    }

    fun removeConversation(c: Conversation) {
        conversations.remove(c.conversationId)
        // Removing a conversation also drops its messages from the index.
        messages.values.removeAll { it.conversationId == c.conversationId }
    }

    fun saveMessage(m: Message) {
        messages[m.uuid] = m
    }

    /**
     * Messages whose hint text holds the key, newest first.
     */
    fun searchMessages(key: String): List<BIMSearchMsgInfo> =
        messages.values.sortedByDescending { it.createdAt }.mapNotNull {
            val bim = BIMMessage(it)
            val text = bim.hint ?: ""
            // An empty key matches nothing, and a null hint is searched as empty text, so neither
            // case yields a result.
            if (key.isNotEmpty() && text.contains(key)) BIMSearchMsgInfo(bim, BIMSearchDetail(key, text)) else null
        }
}
