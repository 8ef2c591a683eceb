/*
 * Each operation works in the same order: write or delete in the local DAO, then send one JSON
 * request through JsonHandler, and report to the caller's listener or callback. sendMessage saves
 * the message as sending before any request and records success or failure once the server
 * answers; deleteMessage removes the local row before asking the server. addMessage never contacts
 * the server.
 */
package com.bytedance.im.core.model;

import com.bytedance.im.core.api.enums.BIMErrorCode;
import com.bytedance.im.core.api.enums.BIMMessageStatus;
import com.bytedance.im.core.api.interfaces.BIMSendCallback;
import com.bytedance.im.core.api.model.BIMMessage;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.internal.link.handler.IMHandlerCenter;
import com.bytedance.im.core.internal.link.handler.JsonHandler;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.internal.utils.GsonUtil;
import com.bytedance.im.core.proto.IMCMD;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Saving, sending, recalling and deleting messages: the local store first, then the server.
 */
public class MessageModel {
    private static long selfUid() {
        // Falls back to 0 when the client has no bridge.
        return IMClient.inst().getBridge() == null ? 0 : IMClient.inst().getBridge().getUid();
    }

    public static void addMessage(Message message, IRequestListener<Message> listener) {
        // Fills in the sender only when none is set, and reports success on the caller's thread
        // without any request.
        if (message.getSender() == 0) {
            message.setSender(selfUid());
        }
        IMMsgDao.insertOrUpdate(message);
        listener.onSuccess(message);
    }

    /**
     * Saves the message (the callback hears onSaved), sends it, and on the server's answer takes
     * its id, index and time (onSuccess) or marks it failed (onError).
     */
    public static void sendMessage(final Message message, final BIMSendCallback callback) {
        // Always replaces the sender with the logged-in uid, unlike addMessage.
        message.setSender(selfUid());
        message.setMsgStatus(BIMMessageStatus.BIM_MESSAGE_STATUS_SENDING.getValue());
        // Saved as sending before onSaved, so the callback already sees a stored row.
        IMMsgDao.insertOrUpdate(message);
        callback.onSaved(new BIMMessage(message));
        JSONObject body;
        try {
            // Gson turns the converted body into JSON text, which org.json then parses again; any
            // exception marks the message failed, saves it and ends with a parameter error without
            // sending a request.
            body = new JSONObject().put("message", new JSONObject(GsonUtil.GSON.toJson(ConvertUtils.toBody(message))));
        } catch (Exception e) {
            message.setMsgStatus(BIMMessageStatus.BIM_MESSAGE_STATUS_FAILED.getValue());
            IMMsgDao.insertOrUpdate(message);
            callback.onError(new BIMMessage(message), BIMErrorCode.BIM_PARAMETER_ERROR);
            return;
        }
        new JsonHandler<Message>(IMCMD.SEND_MESSAGE.getValue(), new IRequestListener<Message>() {
            @Override
            public void onSuccess(Message sent) {
                // sent is the object the body reader builds from the response, not the message
                // passed in.
                sent.setMsgStatus(BIMMessageStatus.BIM_MESSAGE_STATUS_SUCCESS.getValue());
                IMMsgDao.insertOrUpdate(sent);
                Conversation c = IMConversationDao.getConversation(sent.getConversationId());
                // When the conversation is not stored, only the message is saved before the
                // callback.
                if (c != null) {
                    c.setLastMessage(sent);
                    c.setLastMessageIndex(sent.getIndex());
                    c.setUpdatedTime(sent.getCreatedAt());
                    // Writes the conversation back and tells every observer, passing reason 2.
                    ConversationListModel.inst().onUpdateConversation(c, 2);
                }
                callback.onSuccess(new BIMMessage(sent));
            }

            @Override
            public void onFailure(IMError error) {
                // The original message is marked failed and saved again, so its row no longer
                // reads as sending.
                message.setMsgStatus(BIMMessageStatus.BIM_MESSAGE_STATUS_FAILED.getValue());
                IMMsgDao.insertOrUpdate(message);
                // The error's code is mapped to a public error code before it reaches the
                // callback.
                callback.onError(new BIMMessage(message), BIMErrorCode.getServerCommonErrorCode(error.getCode()));
            }
        }, new JsonHandler.BodyReader<Message>() {
            @Override
            public Message read(RequestItem item) throws Exception {
                // Wraps the response's single "message" object in an array so that readMessages
                // can parse it, then takes the first result.
                List<Message> list = IMHandlerCenter.readMessages(new JSONArray().put(item.getBody().optJSONObject("message")));
                return list.get(0);
            }
        }).send(body);
    }

    public static void deleteMessage(final Message message, boolean onlyLocal, final IRequestListener<Message> listener) {
        // The local row is deleted first, whatever the server later answers.
        IMMsgDao.delete(message);
        // Stops here when asked to delete only locally, or when msgId is 0 because the message
        // never got a server id; success is reported on the caller's thread.
        if (onlyLocal || message.getMsgId() == 0) {
            listener.onSuccess(message);
            return;
        }
        new JsonHandler<Message>(IMCMD.DELETE_MESSAGE.getValue(), listener, new JsonHandler.BodyReader<Message>() {
            @Override
            public Message read(RequestItem item) throws Exception {
                // Ignores the response body and hands back the message that was passed in.
                return message;
            }
        }).send(JsonHandler.body("conversation_id", message.getConversationId(), "server_message_id", message.getMsgId()));
    }

    public static void recallMessage(final Message message, final IRequestListener<Message> listener) {
        new JsonHandler<Message>(IMCMD.RECALL_MESSAGE.getValue(), listener, new JsonHandler.BodyReader<Message>() {
            @Override
            public Message read(RequestItem item) throws Exception {
                // The message is marked recalled only when a response is read; nothing is saved to
                // the DAO here, and on failure the message is left unchanged.
                message.setRecalled(true);
                return message;
            }
        }).send(JsonHandler.body("conversation_id", message.getConversationId(), "server_message_id", message.getMsgId()));
    }
}
