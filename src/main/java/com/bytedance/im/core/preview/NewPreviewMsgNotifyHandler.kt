/*
 * Routes pushed new-message notices to every registered preview manager whose conversation
 * matches. The singleton keeps its managers in a CopyOnWriteArrayList, so addManager and
 * removeManager may run while handleResponse iterates over a snapshot.
 */
package com.bytedance.im.core.preview

import com.bytedance.im.core.internal.link.handler.IMBaseHandler
import com.bytedance.im.core.internal.queue.RequestItem
import com.bytedance.im.core.internal.utils.GsonUtil
import com.bytedance.im.core.proto.IMCMD
import com.bytedance.im.core.proto.NewMessageNotify
import java.util.concurrent.CopyOnWriteArrayList

/**
 * How often a previewed group is asked for newer messages, in ms.
 */
const val MSG_QUERY_INTERVAL = 5000L

/**
 * NEW_PREVIEW_MSG_NOTIFY pushes go to the preview managers of their group.
 */
object NewPreviewMsgNotifyHandler : IMBaseHandler<Boolean>(IMCMD.NEW_PREVIEW_MSG_NOTIFY.value) {
    private val managers = CopyOnWriteArrayList<ConvPreviewManager>()

    fun addManager(manager: ConvPreviewManager) {
        managers.add(manager)
    }

    fun removeManager(manager: ConvPreviewManager) {
        managers.remove(manager)
    }

    public override fun handleResponse(item: RequestItem, doneCall: Runnable?) {
        // A null parse result ends handling, and no manager is called.
        val notify = GsonUtil.GSON.fromJson(item.body.toString(), NewMessageNotify::class.java) ?: return
        // The conversation_id of the message wins. The notice's own conversation_id is used when
        // the message or its id is null.
        val cid = notify.message?.conversation_id ?: notify.conversation_id
        for (m in managers) {
            // Every matching manager is called. A manager added twice is called twice, because the
            // list keeps duplicates.
            if (m.conId == cid) {
                m.onReceiveMsg(notify)
            }
        }
    }
}
