// Stand-in for the IM SDK engine's handler registry (com.bytedance.im.core.internal.link.handler.IMHandlerCenter):
// routes the server's pushes to the handler of their command (modules add their own through
// intercepts) and runs the message requests that the services ask for.
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.ModifyMsgPropertyMsg;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.service.model.LoadOlderMessageResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IMHandlerCenter {
    public interface FitHandlerIntercept {
        IMBaseHandler<?> fit(IMCMD cmd, RequestItem item);
    }

    private static final IMHandlerCenter INSTANCE = new IMHandlerCenter();
    private static final List<FitHandlerIntercept> intercepts = new CopyOnWriteArrayList<>();

    public static IMHandlerCenter inst() {
        return INSTANCE;
    }

    public static void addFitHandlerIntercept(FitHandlerIntercept intercept) {
        intercepts.add(intercept);
    }

    public void handlePush(RequestItem item) {
        IMCMD cmd = IMCMD.fromValue(item.cmd);
        for (FitHandlerIntercept i : intercepts) {
            IMBaseHandler<?> h = i.fit(cmd, item);
            if (h != null) {
                h.handleResponse(item, null);
                return;
            }
        }
        if (cmd == IMCMD.NEW_MSG_NOTIFY || cmd == IMCMD.NEW_P2P_MSG_NOTIFY) {
            new NewMsgNotifyHandler().handleResponse(item, null);
        } else if (cmd == IMCMD.CONVERSATION_CHANGE_NOTIFY) {
            new SyncConversationHandler(null).handleResponse(item, null);
        }
    }

    public void modifyMsgProperty(final ModifyMsgPropertyMsg msg, IRequestListener<ModifyMsgPropertyMsg> listener) {
        JSONArray items = new JSONArray();
        for (ModifyMsgPropertyMsg.Item it : msg.items) {
            items.put(JsonHandler.body("op", it.type.getValue(), "key", it.key, "value", it.value, "idempotent_id", it.idempotentId));
        }
        new JsonHandler<ModifyMsgPropertyMsg>(IMCMD.MODIFY_MESSAGE_PROPERTY.getValue(), listener, new JsonHandler.BodyReader<ModifyMsgPropertyMsg>() {
            @Override
            public ModifyMsgPropertyMsg read(RequestItem item) throws Exception {
                return msg;
            }
        }).send(JsonHandler.body("conversation_id", msg.conversation.getConversationId(), "server_message_id", msg.message.getMsgId(), "items", items));
    }

    /**
     * The server's messages of a conversation before the oldest one stored here.
     */
    public void loadHistoryMessage(final String conversationId, Object extra, IRequestListener<LoadOlderMessageResult> listener) {
        List<Message> local = IMMsgDao.queryOlderMessageList(conversationId, Long.MAX_VALUE, 0, Integer.MAX_VALUE, null, true);
        long before = local.isEmpty() ? Long.MAX_VALUE : local.get(local.size() - 1).getIndex();
        new JsonHandler<LoadOlderMessageResult>(IMCMD.GET_MESSAGES.getValue(), listener, new JsonHandler.BodyReader<LoadOlderMessageResult>() {
            @Override
            public LoadOlderMessageResult read(RequestItem item) throws Exception {
                List<Message> list = readMessages(item.getBody().optJSONArray("messages"));
                return new LoadOlderMessageResult(list, item.getBody().optBoolean("has_more"));
            }
        }).send(JsonHandler.body("conversation_id", conversationId, "before_index", before, "limit", 20));
    }

    public void getMsgByServerID(long msgId, long conversationShortId, IRequestListener<Message> listener) {
        new GetMessageByIdHandler(listener).doRequest(msgId, null, conversationShortId, 0, 0);
    }

    /**
     * Messages of an answer, saved locally.
     */
    public static List<Message> readMessages(JSONArray array) {
        List<Message> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            MessageBody body = com.bytedance.im.core.internal.utils.GsonUtil.GSON.fromJson(o.toString(), MessageBody.class);
            Message m = IMMsgDao.getMsg(body.ext == null ? null : body.ext.get("s:client_message_id"));
            m = ConvertUtils.convert(m == null ? (body.ext == null ? null : body.ext.get("s:client_message_id")) : m.getUuid(), m, body, true, true);
            IMMsgDao.insertOrUpdate(m);
            list.add(m);
        }
        return list;
    }
}
