/*
 * Queues each saved message onto the single search thread, where it is stored in the index after
 * any earlier queued index change.
 */
package com.bytedance.im.search.im

import com.bytedance.im.core.internal.utils.RawDataObserver
import com.bytedance.im.core.model.Message
import com.bytedance.im.search.SearchThreadHelper

/**
 * Adds every saved message to the search index.
 */
object SearchMsgObserver : RawDataObserver.IRawDataObserver {
    override fun onMessageSaved(message: Message) {
        SearchThreadHelper.getExecutor().submit { IMSearchDataHelper.saveMessage(message) }
    }
}
