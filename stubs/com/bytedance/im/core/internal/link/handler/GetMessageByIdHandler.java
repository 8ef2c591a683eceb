// Stand-in for the IM SDK engine's message fetch by server id (com.bytedance.im.core.internal.link.handler.GetMessageByIdHandler).
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.IMCMD;

import org.json.JSONArray;

import java.util.List;

public class GetMessageByIdHandler {
    private final IRequestListener<Message> listener;

    public GetMessageByIdHandler(IRequestListener<Message> listener) {
        this.listener = listener;
    }

    public void doRequest(long serverMsgId, String conversationId, long conversationShortId, int conversationType, int inboxType) {
        new JsonHandler<Message>(IMCMD.GET_MESSAGE_BY_ID.getValue(), listener, new JsonHandler.BodyReader<Message>() {
            @Override
            public Message read(RequestItem item) throws Exception {
                List<Message> list = IMHandlerCenter.readMessages(item.getBody().optJSONArray("messages"));
                return list.isEmpty() ? null : list.get(0);
            }
        }).send(JsonHandler.body("server_message_ids", new JSONArray().put(serverMsgId), "conversation_short_id", conversationShortId));
    }
}
