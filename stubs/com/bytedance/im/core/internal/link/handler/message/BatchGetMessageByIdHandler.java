// Stand-in for the IM SDK engine's message fetch by server ids (com.bytedance.im.core.internal.link.handler.message.BatchGetMessageByIdHandler).
package com.bytedance.im.core.internal.link.handler.message;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.link.handler.IMHandlerCenter;
import com.bytedance.im.core.internal.link.handler.JsonHandler;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.IMCMD;

import org.json.JSONArray;

import java.util.List;

public class BatchGetMessageByIdHandler {
    private final IRequestListener<List<Message>> listener;

    public BatchGetMessageByIdHandler(IRequestListener<List<Message>> listener, boolean saveLocal) {
        this.listener = listener;
    }

    public void doRequest(List<Long> serverMsgIds, String conversationId, long conversationShortId, int conversationType, int inboxType) {
        new JsonHandler<List<Message>>(IMCMD.BATCH_GET_MESSAGE_BY_ID.getValue(), listener, new JsonHandler.BodyReader<List<Message>>() {
            @Override
            public List<Message> read(RequestItem item) throws Exception {
                return IMHandlerCenter.readMessages(item.getBody().optJSONArray("messages"));
            }
        }).send(JsonHandler.body("server_message_ids", new JSONArray(serverMsgIds), "conversation_short_id", conversationShortId));
    }
}
