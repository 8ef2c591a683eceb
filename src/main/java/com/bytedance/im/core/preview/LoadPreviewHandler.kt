/*
 * Fetches one page of a conversation's messages through the PREVIEWER_MESSAGES_IN_CONVERSATION
 * command and gives the decoded result to the listener passed at construction. loadMsg fills a
 * request body, turns it into JSON with Gson and sends it. handleResponse decodes a successful
 * reply into the response body, or passes the failed item to callbackError.
 */
package com.bytedance.im.core.preview

import com.bytedance.im.core.client.callback.IRequestListener
import com.bytedance.im.core.internal.link.handler.IMBaseHandler
import com.bytedance.im.core.internal.queue.RequestItem
import com.bytedance.im.core.internal.utils.GsonUtil
import com.bytedance.im.core.proto.IMCMD
import com.bytedance.im.core.proto.IndexSkipRange
import com.bytedance.im.core.proto.MessageDirection
import com.bytedance.im.core.proto.PreviewerMessagesInConversationRequestBody
import com.bytedance.im.core.proto.PreviewerMessagesInConversationResponseBody
import org.json.JSONObject

/**
 * Loads a page of a group's messages for someone who is not a member.
 */
class LoadPreviewHandler(listener: IRequestListener<PreviewerMessagesInConversationResponseBody>) :
    IMBaseHandler<PreviewerMessagesInConversationResponseBody>(IMCMD.PREVIEWER_MESSAGES_IN_CONVERSATION.value, listener) {

    /**
     * conShortId and anchorIndex may be null and are copied into the body as they are. direction
     * is sent as its numeric value. skipRangeList defaults to null, which leaves skip_range_list
     * unset.
     */
    fun loadMsg(conId: String, conShortId: Long?, conType: Int, direction: MessageDirection, anchorIndex: Long?, limit: Int,
                skipRangeList: List<IndexSkipRange>? = null) {
        val body = PreviewerMessagesInConversationRequestBody()
        body.conversation_id = conId
        body.conversation_short_id = conShortId
        body.conversation_type = conType
        body.direction = direction.value
        body.anchor_index = anchorIndex
        body.limit = limit
        body.skip_range_list = skipRangeList
        // sendRequest receives a JSONObject, so the body is first written to a JSON string by Gson
        // and then parsed.
        sendRequest(JSONObject(GsonUtil.GSON.toJson(body)))
    }

    override fun handleResponse(item: RequestItem, doneCall: Runnable?) {
        if (isSuccess(item)) {
            callbackResult(GsonUtil.GSON.fromJson(item.body.toString(), PreviewerMessagesInConversationResponseBody::class.java))
        } else {
            callbackError(item)
        }
    }

    override fun forceHttp(): Boolean = true
}
