/*
 * Keeps a cached, paged view of one conversation's messages for preview and pushes changes to
 * registered observers. Pages come from LoadPreviewHandler through loadMsg, which lets only one
 * request run at a time, merges each page into mMsgList and re-sorts it newest first so maxIndex
 * can track the highest index. The init methods load a first page and start a main-looper poll
 * that keeps fetching pages newer than maxIndex. Pushed messages arrive through onReceiveMsg and
 * are appended directly when they continue the cache, or trigger a NEWER load when there is a gap.
 * The companion maps conversation ids to managers that have observers, so ext updates can reach
 * them. onDestroy must be called to stop the poll.
 */
package com.bytedance.im.core.preview

import android.os.Handler
import android.os.Looper
import com.bytedance.im.core.client.callback.IRequestListener
import com.bytedance.im.core.internal.link.handler.GetMessageByIdHandler
import com.bytedance.im.core.internal.link.handler.IMHandlerCenter
import com.bytedance.im.core.internal.link.handler.message.BatchGetMessageByIdHandler
import com.bytedance.im.core.internal.utils.ConvertUtils
import com.bytedance.im.core.internal.utils.IMLog
import com.bytedance.im.core.internal.utils.MessageSortedList
import com.bytedance.im.core.internal.utils.MessageUtils
import com.bytedance.im.core.model.Conversation
import com.bytedance.im.core.model.IMError
import com.bytedance.im.core.model.Message
import com.bytedance.im.core.model.MessagePageData
import com.bytedance.im.core.model.Range
import com.bytedance.im.core.model.message.ext.CollapseMessageModel
import com.bytedance.im.core.proto.ConversationType
import com.bytedance.im.core.proto.GetConversationInfoV2RequestBody
import com.bytedance.im.core.proto.IMCMD
import com.bytedance.im.core.proto.IndexSkipRange
import com.bytedance.im.core.proto.MessageBody
import com.bytedance.im.core.proto.MessageDirection
import com.bytedance.im.core.proto.NewMessageNotify
import com.bytedance.im.core.proto.PreviewerMessagesInConversationResponseBody
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

class ConvPreviewManager(val conId: String, val conShortId: Long, val conType: Int, val inboxType: Int) {
    /**
     * Becomes true once a NEWER load reports no more pages, and onReceiveMsg ignores pushes until
     * then; the shown code never sets it back to false.
     */
    private var isUpToNewest: Boolean = false
    /**
     * Holds the cached messages; loadMsg re-sorts it by descending index after every load, so
     * first() is the newest entry.
     */
    private val mMsgList = MessageSortedList()
    private val collapseMessageModel = CollapseMessageModel()

    var observes = ArrayList<IPreviewMsgObserver>()
    /**
     * The highest cached index, which stays 0 until a load returns messages; it anchors NEWER
     * loads and is compared with a pushed message's previous index to spot gaps.
     */
    var maxIndex: Long = 0

    /**
     * Lets only one load run at a time: a loadMsg call made while a request is pending fails at
     * once with "is loading now", and this includes poll ticks.
     */
    var isLoading: Boolean = false
    var pageLimit: Int = 50

    /**
     * Poll callbacks are posted to the main looper, so queryRunnable runs on the main thread.
     */
    var handler = Handler(Looper.getMainLooper())

    init {
        NewPreviewMsgNotifyHandler.addManager(this)
    }

    /**
     * Schedules itself again after each tick, so polling repeats every MSG_QUERY_INTERVAL until
     * onDestroy removes the pending callbacks.
     */
    val queryRunnable = Runnable {
        loadNewer()
        startPoll()
    }


    fun requestMsgList(msgIdList:List<Long>,listener:IRequestListener<List<Message>>){
        BatchGetMessageByIdHandler(listener,false).doRequest(msgIdList,conId,conShortId,conType,inboxType)
    }

    /**
     * Registering under conId lets notifyConversationWhenActive find this manager when an ext
     * update arrives.
     */
    fun addObserver(observer: IPreviewMsgObserver) {
        observes.add(observer)
        needNotifyCidSet[conId] = this
    }

    fun removeObserver(observer: IPreviewMsgObserver) {
        observes.remove(observer)
        needNotifyCidSet.remove(conId)
    }


    /**
     * FROM_LATEST falls into loadMsg's else branch, which clears the cache before filling it. The
     * poll starts whether or not the load succeeds.
     */
    fun initMsg(listener: IRequestListener<MessagePageData>) {
        loadMsg(MessageDirection.FROM_LATEST, 0, pageLimit, listener)
        startPoll()
    }

    /**
     * Fetches the message first to learn its index, then loads newer messages from that index. A
     * lookup failure is passed straight to the listener.
     */
    fun initMsgByMsgId(msgId: Long, listener: IRequestListener<MessagePageData>) {
        val requestListener = object : IRequestListener<Message> {
            override fun onSuccess(msg: Message?) {
                IMLog.i("initMsgByMsgId onSuccess " + msg)
                // When msg is null, no load or poll starts and the listener gets a failure.
                msg?.let {
                    loadMsg(MessageDirection.NEWER, msg.index, pageLimit, listener)
                    startPoll()
                } ?: listener.onFailure(IMError.newBuilder().code(-1).statusMsg("message not found").build())
            }

            override fun onFailure(error: IMError) {
                IMLog.i("initMsgByMsgId onFailure")
                listener.onFailure(error)
            }

        }
        GetMessageByIdHandler(requestListener).doRequest(msgId, conId, conShortId, conType, inboxType)
    }

    fun initMsgByMsgIndex(anchor_index: Long, listener: IRequestListener<MessagePageData>) {
        loadMsg(MessageDirection.NEWER, anchor_index, pageLimit, listener)
        startPoll()
    }

    /**
     * Uses the given message's index as the anchor and sends the collapse model's skip ranges with
     * the request.
     */
    fun loadOldMsg(msg: Message, listener: IRequestListener<MessagePageData>) {
        loadMsg(MessageDirection.OLDER, msg.index, pageLimit, listener, collapseMessageModel.skipRangeListRequest)
    }

    /**
     * Follows hasMore by calling itself again. loadMsg clears isLoading and updates maxIndex
     * before it calls this listener, so the next call is not rejected and is anchored at the new
     * highest index. Failures are ignored here, but observers still hear of them through
     * onLoadMsgError.
     */
    fun loadNewer() {
        loadMsg(
            MessageDirection.NEWER,
            maxIndex,
            pageLimit,
            object : IRequestListener<MessagePageData> {
                override fun onSuccess(data: MessagePageData) {
                    if (data.messageList.isNotEmpty()) {
                        onNewMsg(data)
                        if (data.hasMore) {
                            loadNewer()
                        }
                    }
                }

                override fun onFailure(error: IMError) {
                }

            }
        )
    }

    private fun startPoll() {
        handler.postDelayed(queryRunnable, MSG_QUERY_INTERVAL)
    }

    fun updateSkipRangeList(skipRange: List<Range>) {
        collapseMessageModel.setSkipRangeList(skipRange)
    }

    /**
     * Merges by direction: OLDER uses addList, NEWER uses appendList, and every other direction
     * clears the cache and refills it.
     */
    fun loadMsg(
        direction: MessageDirection,
        anchor_index: Long,
        limit: Int,
        listener: IRequestListener<MessagePageData>,
        skipRangeList: List<IndexSkipRange>? = null
    ) {
        if (isLoading) {
            listener.onFailure(IMError.newBuilder().code(-1).statusMsg("is loading now").build())
            return
        }
        isLoading = true
        val loadListener = object : IRequestListener<PreviewerMessagesInConversationResponseBody> {
            override fun onSuccess(data: PreviewerMessagesInConversationResponseBody) {
                // Cleared before either listener is called, so a listener can start the next load
                // right away.
                isLoading = false
                val messages = convert(data.messages) ?: emptyList()
                when (direction) {
                    MessageDirection.OLDER -> {
                        mMsgList.addList(messages)
                    }

                    MessageDirection.NEWER -> {
                        mMsgList.appendList(messages)
                    }

                    else -> {
                        mMsgList.clear()
                        mMsgList.addList(messages)
                    }
                }
                // Sorting after the merge keeps first() the newest message whichever list method
                // inserted the page.
                mMsgList.sortByDescending { it.index }
                if (mMsgList.isNotEmpty()) {
                    maxIndex = mMsgList.first().index
                }
                // The returned page holds only this response's messages, and its lowest index
                // defaults to -1 when the page is empty. For example, indexes 105, 103 and 104
                // give 103.
                val pageData = MessagePageData(
                    messages, anchor_index,
                    messages.minByOrNull { it.index }?.index ?: -1,
                    conShortId, conShortId.toString()
                )
                pageData.hasMore = data.has_more ?: false
                IMLog.i("ConvPreviewManager loadMsg responseBody.has_more ${data.has_more},dirt $direction")
                // Compared by value, so only a NEWER load with has_more false or missing marks the
                // cache as up to date.
                if (direction.value == MessageDirection.NEWER.value && !pageData.hasMore) {
                    isUpToNewest = true
                }
                listener.onSuccess(pageData)
            }

            override fun onFailure(error: IMError) {
                isLoading = false
                listener.onFailure(error)
                onLoadMsgError(error)
            }

        }
        LoadPreviewHandler(loadListener).loadMsg(
            conId,
            conShortId,
            conType,
            direction,
            anchor_index,
            limit, skipRangeList = skipRangeList
        )
    }

    fun onNewMsg(pageData: MessagePageData) {
        for (i in observes) {
            i.onNewMsg(pageData)
        }
    }

    fun onLoadMsgError(error: IMError) {
        for (i in observes) {
            i.onLoadMsgError(error)
        }
    }

    /**
     * When the message is not cached, observers are still called, with a null message and a null
     * old ext.
     */
    fun onUpdateMessage(serverMessageId: Long, newExt: Map<String, String>?) {
        val message = mMsgList.find { it.msgId == serverMessageId }
        for (i in observes) {
            i.onUpdateMessage(message, message?.ext, newExt)
        }
    }

    /**
     * Example: with maxIndex 120, a push whose previous index is 120 is added directly, while a
     * previous index of 118 shows a gap and starts a NEWER load from 120. If another load is
     * running, that gap load fails silently.
     */
    fun onReceiveMsg(msgBody: NewMessageNotify) {
        if (!isUpToNewest) {
            IMLog.e("onReceiveMsg no isUpToNewest")
            return
        }

        if (msgBody.previous_msg_index_in_conv == maxIndex) {
            IMLog.e("onReceiveMsg not continue  = " + msgBody.previous_msg_index_in_conv)
            val messages = convert(listOf(msgBody.message))
            mMsgList.addList(messages)
            // maxIndex is read from first() right after addList; this path does not re-sort the
            // list.
            maxIndex = mMsgList.first().index

            val pageData = MessagePageData(
                convert(listOf(msgBody.message)), maxIndex,
                msgBody.message.index_in_conversation, conShortId, conId
            )
            onNewMsg(pageData)
        } else {
            IMLog.e("onReceiveMsg not continue = " + msgBody.previous_msg_index_in_conv + " maxIndex =" + maxIndex)
            // Gap in indexes: fetch everything newer than the last known index
            loadMsg(
                MessageDirection.NEWER,
                maxIndex,
                pageLimit,
                object : IRequestListener<MessagePageData> {
                    override fun onSuccess(data: MessagePageData) {
                        onNewMsg(data)
                    }

                    override fun onFailure(error: IMError) {
                    }

                }
            )
        }
    }

    /**
     * Returns a copy, so callers can keep or change it without touching the cache.
     */
    fun getMessageListSync(): List<Message> {
        return ArrayList(mMsgList)
    }

    /**
     * Filters a copy through the collapse model, which may hide messages that fall in the current
     * skip ranges.
     */
    fun getMessageListSyncWithFilter(): List<Message> {
        val collection = ArrayList(mMsgList)
        return collapseMessageModel.filter(collection)
    }

    fun onDestroy() {
        handler.removeCallbacks(queryRunnable)
        NewPreviewMsgNotifyHandler.removeManager(this)
    }


    companion object {
        /**
         * Holds one manager per conversation id; a second manager that adds an observer for the
         * same conId replaces the first.
         */
        private val needNotifyCidSet = ConcurrentHashMap<String, ConvPreviewManager>()

        /**
         * Runs once when the companion is initialized. It routes NEW_PREVIEW_MSG_NOTIFY commands
         * to NewPreviewMsgNotifyHandler and returns null for every other command.
         */
        init {
            IMHandlerCenter.addFitHandlerIntercept { cmd, _ ->
                if (cmd == IMCMD.NEW_PREVIEW_MSG_NOTIFY) {
                    NewPreviewMsgNotifyHandler
                } else {
                    null
                }
            }
        }

        @JvmStatic
        fun notifyConversationWhenActive(cid: String, msg: MessageBody) {
            val manager = needNotifyCidSet[cid]?:return
            // Uses the ext entry "s:server_message_id" when it parses as a Long; otherwise it
            // falls back to the body's server_message_id.
            val serverMessageId = msg.ext?.get("s:server_message_id")?.toLongOrNull()?:msg.server_message_id
            manager.onUpdateMessage(serverMessageId,msg.ext)
        }


        /**
         * The short id is also sent as the conversation id, with group chat type. Only the first
         * returned conversation is passed on, or null when the result is empty or null.
         */
        fun getConversionInfo(conShortId: Long, listener: IRequestListener<Conversation>) {
            LoadPreviewConversationHandlerHandler(object : IRequestListener<List<Conversation>> {
                override fun onSuccess(result: List<Conversation>?) {
                    listener.onSuccess(result?.firstOrNull())
                }

                override fun onFailure(error: IMError) {
                    listener.onFailure(error)
                }
            }).loadCon(
                conShortId.toString(),
                conShortId,
                ConversationType.GROUP_CHAT.value
            )
        }

        /**
         * Builds one group chat request body per short id, using the id's string form as the
         * conversation id.
         */
        fun getConversionInfo(conShortIds: List<Long>, listener: IRequestListener<List<Conversation>>) {
            LoadPreviewConversationHandlerHandler(listener)
                .loadCon(conShortIds.map {
                    return@map GetConversationInfoV2RequestBody.Builder()
                        .conversation_short_id(it)
                        .conversation_type(ConversationType.GROUP_CHAT.value)
                        .conversation_id(it.toString())
                        .build()
                })
        }
    }

    /**
     * Returns an empty list for null input and skips bodies that MessageUtils.isMsgEnable rejects.
     * The client message id comes from the ext entry "s:client_message_id" when present and is
     * null otherwise.
     */
    private fun convert(messageBodies: List<MessageBody>?): List<Message> {
        val messages = ArrayList<Message>()
        if (messageBodies == null) {
            return messages
        }
        for (body in messageBodies) {
            if (!MessageUtils.isMsgEnable(body)) {
                continue
            }
            val message = ConvertUtils.convert(
                if (body.ext != null && body.ext.containsKey("s:client_message_id")) body.ext["s:client_message_id"] else null,
                null, body, false, true
            )
            messages.add(message)
        }
        return messages

    }
}
