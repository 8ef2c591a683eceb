package com.bytedance.im.core.preview

import com.bytedance.im.core.model.IMError
import com.bytedance.im.core.model.Message
import com.bytedance.im.core.model.MessagePageData

/**
 * Hears a previewed group's new pages, errors and message updates.
 */
interface IPreviewMsgObserver {
    fun onNewMsg(pageData: MessagePageData)

    fun onLoadMsgError(error: IMError)

    fun onUpdateMessage(message: Message?, oldExt: Map<String, String>?, newExt: Map<String, String>?)
}
