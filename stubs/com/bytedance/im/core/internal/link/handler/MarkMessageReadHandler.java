// Stand-in for the IM SDK engine's read receipts of messages (com.bytedance.im.core.internal.link.handler.MarkMessageReadHandler).
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.api.model.BIMMessage;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.proto.IMCMD;

import org.json.JSONArray;

import java.util.List;

public class MarkMessageReadHandler {
    private final IRequestListener<Boolean> listener;

    public MarkMessageReadHandler(IRequestListener<Boolean> listener) {
        this.listener = listener;
    }

    public void mark(List<BIMMessage> messages) {
        JSONArray ids = new JSONArray();
        String cid = null;
        for (BIMMessage m : messages) {
            ids.put(m.getServerMsgId());
            cid = m.getConversationID();
        }
        new JsonHandler<Boolean>(IMCMD.MARK_MESSAGE_READ.getValue(), listener, new JsonHandler.BodyReader<Boolean>() {
            @Override
            public Boolean read(RequestItem item) throws Exception {
                return true;
            }
        }).send(JsonHandler.body("conversation_id", cid, "server_message_ids", ids));
    }
}
