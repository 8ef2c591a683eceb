// Stand-in part of the IM SDK engine: a pushed message (NewMessageNotify) is saved, its conversation
// updated, and the message services told.
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.api.BIMClient;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.internal.utils.GsonUtil;
import com.bytedance.im.core.internal.utils.RawDataObserver;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.NewMessageNotify;
import com.bytedance.im.core.service.BIMMessageService;

import java.util.Collections;

public class NewMsgNotifyHandler extends IMBaseHandler<Message> {
    public NewMsgNotifyHandler() {
        super(IMCMD.NEW_MSG_NOTIFY.getValue());
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable doneCall) {
        NewMessageNotify notify = GsonUtil.GSON.fromJson(item.getBody().toString(), NewMessageNotify.class);
        if (notify == null || notify.message == null) {
            return;
        }
        final boolean p2p = item.cmd == IMCMD.NEW_P2P_MSG_NOTIFY.getValue();
        final Message message = ConvertUtils.convert(notify.message);
        if (!p2p) {
            IMMsgDao.insertOrUpdate(message);
            RawDataObserver.onMessageSaved(message);
        }
        Conversation c = IMConversationDao.getConversation(message.getConversationId());
        if (c != null) {
            deliver(c, message, p2p);
        } else {
            new GetConversationInfoHandler(new IRequestListener<Conversation>() {
                @Override
                public void onSuccess(Conversation result) {
                    deliver(result, message, p2p);
                }

                @Override
                public void onFailure(IMError error) {
                }
            }).get(message.getConversationId(), message.getConversationShortId());
        }
    }

    private static void deliver(Conversation c, Message message, boolean p2p) {
        BIMMessageService service = BIMClient.getInstance().getServiceManager() == null ? null
                : BIMClient.getInstance().getServiceManager().getService(BIMMessageService.class);
        if (p2p) {
            if (service != null) {
                service.callReceiveP2PMessage(message);
            }
            return;
        }
        boolean self = message.getSender() == IMClient.inst().getBridge().getUid();
        if (message.getIndex() >= c.getLastMessageIndex()) {
            c.setLastMessage(message);
            c.setLastMessageIndex(message.getIndex());
            c.setMaxIndexV2(message.getIndexInConversationV2());
            c.setUpdatedTime(message.getCreatedAt());
        }
        if (!self) {
            c.setUnreadCount(c.getUnreadCount() + 1);
        }
        ConversationListModel.inst().onUpdateConversation(c, 2);
        if (service != null && !self) {
            service.callReceiveMessage(Collections.singletonList(message));
        }
    }
}
