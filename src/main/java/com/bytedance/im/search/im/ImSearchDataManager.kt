/*
 * On login, hooks search indexing to conversation and raw message updates, then saves all search
 * data once in the background.
 */
package com.bytedance.im.search.im

import com.bytedance.im.core.internal.utils.RawDataObserver
import com.bytedance.im.core.model.ConversationListModel
import com.bytedance.im.search.SearchThreadHelper

object ImSearchDataManager {
    fun login() {
        ConversationListModel.inst().addObserver(SearchConversationObserver)
        RawDataObserver.setObserver(SearchMsgObserver)
        tryAddAllData()
    }

    /**
     * 每次登录的时候，都去执行下这个，在后台线程保存全部搜索数据。
     */
    fun tryAddAllData() {
        // Login returns before the save finishes.
        SearchThreadHelper.getExecutor().submit {
            IMSearchDataHelper.saveAllData()
        }
    }




}
