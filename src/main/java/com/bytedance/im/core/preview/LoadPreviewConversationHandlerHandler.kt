/*
 * Requests conversation info for a previewer and turns each returned entry into a Conversation for
 * the listener. The loadCon overloads build a PREVIEWER_GET_CONVERSATION_INFO_LIST request, and
 * forceHttp asks for it to go over HTTP. handleResponse checks the status with isSuccess. On
 * success, the first lambda of Task.execute converts the entries: participant entries are saved
 * through GetConversationInfoHandler.saveSingleConversation, and other entries are built in memory
 * and flagged isPreview. The second lambda receives that list, pushes only the non-preview
 * conversations into ConversationListModel, and then reports the whole list to the listener.
 */
package com.bytedance.im.core.preview

import android.text.TextUtils

import com.bytedance.im.core.client.IMClient
import com.bytedance.im.core.client.callback.IRequestListener
import com.bytedance.im.core.conversationbox.ConversationBoxManager
import com.bytedance.im.core.internal.db.IMConversationMemberDao
import com.bytedance.im.core.internal.link.handler.GetConversationInfoHandler
import com.bytedance.im.core.internal.link.handler.IMBaseHandler
import com.bytedance.im.core.internal.link.handler.LoadMemberHandler
import com.bytedance.im.core.internal.queue.RequestItem
import com.bytedance.im.core.internal.task.Task
import com.bytedance.im.core.internal.utils.ConvertUtils
import com.bytedance.im.core.internal.utils.IMLog
import com.bytedance.im.core.internal.utils.SPUtils
import com.bytedance.im.core.model.Conversation
import com.bytedance.im.core.model.ConversationListModel
import com.bytedance.im.core.model.Member
import com.bytedance.im.core.proto.ConversationCoreInfo
import com.bytedance.im.core.proto.ConversationInfoV2
import com.bytedance.im.core.proto.ConversationSettingInfo
import com.bytedance.im.core.proto.GetConversationInfoV2RequestBody
import com.bytedance.im.core.proto.IMCMD
import com.bytedance.im.core.proto.PreviewOperationStatus
import com.bytedance.im.core.proto.PreviewerGetConversationInfoListRequestBody
import com.bytedance.im.core.proto.PreviewerMessagesInConversationRequestBody
import com.bytedance.im.core.proto.RequestBody

class LoadPreviewConversationHandlerHandler(listener: IRequestListener<List<Conversation>>) : IMBaseHandler<List<Conversation>>(
    IMCMD.PREVIEWER_GET_CONVERSATION_INFO_LIST.value, listener) {

    lateinit var requestBody: PreviewerMessagesInConversationRequestBody

    override fun handleResponse(item: RequestItem, doneCall: Runnable?) {
        if (isSuccess(item)) {
            // Filled by the conversion lambda and read by the result lambda. It holds the ids of
            // conversations whose first member page reports has_more as true.
            val hasMoreCons = HashSet<String>()
            Task.execute<List<Conversation>>({
                val list: MutableList<Conversation> = mutableListOf()
                item.response.body.previewer_get_conversation_info_list_body.conversation_info_list.forEach { info ->
                    val isActive: Boolean? = info.is_participant
                    // A response without the flag is read as a non-participant's.
                    if (isActive == true) {
                        // A missing inbox_type falls back to inbox 0 before the entry is saved.
                        var inboxType = 0
                        if (info.inbox_type != null) {
                            inboxType = info.inbox_type.toInt()
                        }
                        // 如果是 active 会话，和 getConversationInfo 拉取的 logic 是一样的
                        val pair = GetConversationInfoHandler.saveSingleConversation(inboxType, 0L, info)
                        // A null pair means the save failed. The entry is logged and dropped, so
                        // the result can hold fewer conversations than the response did.
                        if (pair != null) {
                            val conversation = pair.first
                            // A null participants block or a null has_more counts as no more
                            // pages, so that conversation's first page is handed over directly
                            // later.
                            if (info.first_page_participants != null && info.first_page_participants.has_more != null) {
                                if (info.first_page_participants.has_more) {
                                    hasMoreCons.add(info.conversation_id)
                                }
                            }
                            // The members are kept on the conversation so the result lambda can
                            // pass them to ConversationListModel.onLoadMember.
                            val members = ConvertUtils.convert(info.conversation_id, info.first_page_participants?.participants)
                            conversation.members = members
                            list.add(conversation)
                        } else {
                            IMLog.e("conv save failed info = $info")
                        }
                    } else {
                        val members = ConvertUtils.convert(info.conversation_id, info.first_page_participants?.participants)
                        // Non-participant entries are converted with inbox 0 and no
                        // saveSingleConversation call. The isPreview flag set below makes the
                        // result lambda skip all model updates for them.
                        val conversation: Conversation = ConvertUtils.convert(0, null, info, 0L, null, members, false)
                        conversation.members = members
                        conversation.isPreview = true
                        list.add(conversation)
                    }
                }
                list
            }, { result ->
                for (conversation in result) {
                    // Preview conversations skip the model but stay in the list passed to
                    // callbackResult.
                    if (!conversation.isPreview) {
                        // Members with more pages are fetched separately; otherwise the first page is handed over directly
                        if (hasMoreCons.contains(conversation.conversationId)) {
                            LoadMemberHandler().load(conversation.conversationId, null)
                        } else {
                            ConversationListModel.inst().onLoadMember(conversation.conversationId, conversation.members)
                        }
                        ConversationListModel.inst().onUpdateConversation(conversation, 12)
                    }
                }
                // The listener gets every converted conversation, preview and saved alike, in
                // response order.
                callbackResult(result)
            })
        } else {
            // This path is reached when the transport failed or the previewer status was not
            // PREVIEW_OP_SUCCEED.
            callbackError(item)
        }
    }

    /**
     * Wraps a single id, short id and type into a one-element list for the list overload.
     */
    fun loadCon(conId: String, conShortId: Long, conType: Int) {
        var list: List<GetConversationInfoV2RequestBody> = listOf(
            GetConversationInfoV2RequestBody.Builder()
                .conversation_id(conId)
                .conversation_short_id(conShortId)
                .conversation_type(conType)
                .build()
        )

        loadCon(list)
    }

    fun loadCon(requestList: List<GetConversationInfoV2RequestBody>) {
        val body: PreviewerGetConversationInfoListRequestBody = PreviewerGetConversationInfoListRequestBody.Builder()
            .conversation_info_list(requestList)
            .build()

        // The previewer body goes into its own field of RequestBody. The command itself comes from
        // the constructor.
        val requestBody = RequestBody.Builder()
            .previewer_get_conversation_info_list_body(body)
            .build()

        sendRequest(requestBody, 0)
    }

    /**
     * Both the request item's own success and a previewer status equal to PREVIEW_OP_SUCCEED are
     * required. A missing body or status counts as failure.
     */
    override fun isSuccess(item: RequestItem?): Boolean {
        if (item == null || !item.isSuccess) {
            return false
        }

        val previewerGetConversationInfoListResponseBody = item.response?.body?.previewer_get_conversation_info_list_body
        return previewerGetConversationInfoListResponseBody != null && previewerGetConversationInfoListResponseBody.status != null && previewerGetConversationInfoListResponseBody.status == PreviewOperationStatus.PREVIEW_OP_SUCCEED.getValue()
    }

    /**
     * Builds a Conversation from ConversationInfoV2 in memory, without saving it. Part of the data
     * comes from the local member table and settings.
     */
    fun convert(inboxType: Int, info: ConversationInfoV2): Conversation {
        val conv = Conversation()
        val coreInfo: ConversationCoreInfo? = info.conversation_core_info
        val settingInfo: ConversationSettingInfo? = info.conversation_setting_info
        conv.conversationId = info.conversation_id
        if (info.conversation_type != null) {
            conv.conversationType = info.conversation_type
        }
        if (info.conversation_short_id != null) {
            conv.conversationShortId = info.conversation_short_id
        }
        var members: MutableList<Member>? = ConvertUtils.convert(info.conversation_id, info.first_page_participants?.participants)
        // Member ids come from the first participant page. When that page is null or empty, the
        // ids stored in IMConversationMemberDao are used instead.
        if (members != null && members!!.size > 0) {
            var memberIds = mutableListOf<Long>()
            members?.forEach {
                memberIds.add(it.uid)
            }
            conv.memberIds = memberIds
        } else {
            val memberIds = IMConversationMemberDao.getMemberId(info.conversation_id)
            conv.memberIds = memberIds
        }
        if (info.participants_count != null) {
            conv.memberCount = info.participants_count
        }
        // The server badge count is taken only when the conversation's badge count is not above
        // zero.
        if (info.badge_count != null && conv.badgeCount <= 0) {
            conv.badgeCount = info.badge_count
        }

        if (settingInfo?.min_index != null) {
            // min_index and read_index only move forward. For example, a local value of 10 and a
            // server value of 7 keeps 10. The v2 indices below are overwritten unconditionally.
            if (settingInfo.min_index > conv.minIndex) {
                conv.minIndex = settingInfo.min_index
            }
        }

        if (settingInfo?.read_index != null) {
            if (settingInfo.read_index > conv.readIndex) {
                conv.readIndex = settingInfo.read_index
            }
        }

        if (settingInfo?.min_index_v2 != null) {
            conv.minIndexV2 = settingInfo.min_index_v2
        }

        if (settingInfo?.read_index_v2 != null) {
            conv.readIndexV2 = settingInfo.read_index_v2
        }

        if (settingInfo?.read_badge_count != null) {
            conv.readBadgeCount = settingInfo.read_badge_count
            // Marks in localExt that the read badge count was set from the server.
            conv.localExt.put("s:read_badge_count_update", "1")
        }

        // The ext value "1" puts the conversation in the box and, if boxes are enabled, stamps the
        // box update time with server NTP time and resets the stored box delete time to 0. The
        // value "0" takes it out of the box. Any other value leaves isInBox untouched.
        if (settingInfo?.ext != null && settingInfo.ext.get("a:s_is_in_box") != null) {
            if (settingInfo.ext.get("a:s_is_in_box").toString() == "1") {
                conv.isInBox = true
                if (ConversationBoxManager.enableConversationBox()) {
                    ConversationBoxManager.inst().setUpdateTime(IMClient.getServerNtpTime())
                    SPUtils.get().setConversationBoxDeleteTime(0L)
                }
            } else if (settingInfo.ext.get("a:s_is_in_box").toString() == "0") {
                conv.isInBox = false
            }
        }

        conv.inboxType = inboxType
        if (coreInfo != null) {
            // The server core and setting info are merged into the conversation's current values
            // through ConvertUtils rather than replacing them directly.
            conv.coreInfo = ConvertUtils.convert(info.conversation_id, conv.coreInfo, coreInfo)
        }
        if (settingInfo != null) {
            conv.settingInfo = ConvertUtils.convert(conv.settingInfo, settingInfo)
        }
        // An empty ticket never overwrites the current one.
        if (!TextUtils.isEmpty(info.ticket)) {
            conv.ticket = info.ticket
        }
        if (info.is_participant != null) {
            conv.setIsMember(info.is_participant)
        }
        conv.setMember(ConvertUtils.convert(info.conversation_id, info.user_info))
        return conv
    }

    /**
     * Returning true asks the base handler to send this command over HTTP.
     */
    override fun forceHttp(): Boolean {
        return true
    }
}
