// Stand-in for the IM SDK engine's message edit (com.bytedance.im.core.internal.link.handler.ModifyMessageHandler).
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.IMCMD;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public class ModifyMessageHandler {
    private final IRequestListener<Message> listener;

    public ModifyMessageHandler(IRequestListener<Message> listener) {
        this.listener = listener;
    }

    public void modifyMessageContent(String uuid, String content, Map<String, String> ext) {
        Message m = IMMsgDao.getMsg(uuid);
        new JsonHandler<Message>(IMCMD.MODIFY_MESSAGE.getValue(), listener, new JsonHandler.BodyReader<Message>() {
            @Override
            public Message read(RequestItem item) throws Exception {
                List<Message> list = IMHandlerCenter.readMessages(new org.json.JSONArray().put(item.getBody().optJSONObject("message")));
                return list.get(0);
            }
        }).send(JsonHandler.body("conversation_id", m == null ? null : m.getConversationId(),
                "server_message_id", m == null ? 0 : m.getMsgId(), "content", content, "ext", ext == null ? new JSONObject() : new JSONObject(ext)));
    }
}
