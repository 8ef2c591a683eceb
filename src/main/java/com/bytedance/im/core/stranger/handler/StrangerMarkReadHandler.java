/*
 * Marks a stranger conversation as read by asking the server to do so and, at the same time,
 * clearing the conversation's unread state in the local database. mark moves onto a work thread,
 * loads the conversation, and sends a request carrying its short id under its inbox type.
 * handleResponse later turns the server reply into the listener result and a monitor event. Right
 * after sending, a Task rewrites the local read fields and, once the database accepts them, drops
 * stored mentions, marks local messages read and passes the updated conversation to
 * ConversationListModel. The local update does not wait for the server reply.
 */
package com.bytedance.im.core.stranger.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.db.IMMentionDao;
import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.internal.link.handler.IMBaseHandler;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.internal.utils.ThreadUtils;
import com.bytedance.im.core.metric.IMMonitor;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MarkStrangerConversationReadRequestBody;
import com.bytedance.im.core.proto.RequestBody;

public class StrangerMarkReadHandler extends IMBaseHandler<Boolean> {

    public StrangerMarkReadHandler() {
        this(null);
    }

    public StrangerMarkReadHandler(IRequestListener<Boolean> listener) {
        super(IMCMD.MARK_STRANGER_CONVERSATION_READ.getValue(), listener);
    }

    @Override
    protected void handleResponse(final RequestItem item, Runnable listener) {
        // Success gives the listener true and records a success monitor event; any other outcome
        // is forwarded as the error built from the request item and recorded as a failure.
        if (item.isSuccess()) {
            callbackResult(true);
            IMMonitor.wrapMonitor(item, true).monitor();
        } else {
            callbackError(item);
            IMMonitor.wrapMonitor(item, false).monitor();
        }
    }

    @Override
    protected boolean forceHttp() {
        return true;
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return true;
    }

    public void mark(final String conversationId) {
        IMLog.i("StrangerMarkReadHandler mark, conversationId:" + conversationId);
        ThreadUtils.runInWorkThread(new Runnable() {
            @Override
            public void run() {
                // This lookup reads the database, so it runs on the work thread; an unknown id
                // ends the call with error -1017, and then nothing is sent and nothing changes
                // locally.
                final Conversation conversation = IMConversationDao.getConversation(conversationId);
                if (conversation == null) {
                    callbackError(RequestItem.buildError(-1017));
                    return;
                }

                MarkStrangerConversationReadRequestBody body =
                        new MarkStrangerConversationReadRequestBody.Builder()
                                .conversation_short_id(conversation.getConversationShortId()).build();

                RequestBody requestBody =
                        new RequestBody.Builder().mark_stranger_conversation_read_body(body).build();

                // The request is sent before the local update below, and that update goes ahead
                // whatever the server later answers.
                sendRequest(conversation.getInboxType(), requestBody, null);

                // 在线程中进行数据库操作和任务提交
                Task.execute(new ITaskRunnable<Conversation>() {
                    @Override
                    public Conversation onRun() {
                        // The conversation is read again inside the task, with a second argument
                        // of false, so the fields below come from what the database holds when the
                        // task runs.
                        Conversation conversation =
                                IMConversationDao.getConversation(conversationId, false);

                        // A conversation that is already at zero unread is skipped and null is
                        // returned. Otherwise every read marker moves to the newest position, so a
                        // last message index of 42 becomes a read index of 42, and the
                        // self-mention list is cleared.
                        if (conversation != null && conversation.getUnreadCount() > 0) {
                            conversation.setUnreadCount(0);
                            conversation.setReadIndex(conversation.getLastMessageIndex());
                            conversation.setReadIndexV2(conversation.getMaxIndexV2());
                            conversation.setReadBadgeCount(conversation.getBadgeCount());
                            conversation.setUnreadSelfMentionedMessages(null);
                            // Mentions and local messages are touched only after the conversation
                            // row is saved; if the save fails, the task returns null and nothing
                            // else changes.
                            if (IMConversationDao.updateConversationRead(conversation)) {
                                IMMentionDao.deleteAll(conversationId);
                                IMMsgDao.markLocalMsgRead(conversationId);
                                return conversation;
                            }
                        }
                        return null;
                    }
                }, new ITaskCallback<Conversation>() {
                    @Override
                    public void onCallback(Conversation conversation) {
                        // A null result means nothing changed locally, so the conversation list is
                        // not notified.
                        if (conversation != null) {
                            ConversationListModel.inst().onUpdateConversation(conversation, 3);
                        }
                    }
                });
            }
        });
    }
}
