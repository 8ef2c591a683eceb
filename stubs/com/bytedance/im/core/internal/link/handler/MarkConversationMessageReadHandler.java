// Stand-in for the IM SDK engine's conversation read mark (com.bytedance.im.core.internal.link.handler.MarkConversationMessageReadHandler).
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.proto.IMCMD;

public class MarkConversationMessageReadHandler {
    private final IRequestListener<Boolean> listener;

    public MarkConversationMessageReadHandler(IRequestListener<Boolean> listener) {
        this.listener = listener;
    }

    public void mark(long conversationShortId, String conversationId, int conversationType, long readIndex) {
        new JsonHandler<Boolean>(IMCMD.MARK_CONVERSATION_READ.getValue(), listener, new JsonHandler.BodyReader<Boolean>() {
            @Override
            public Boolean read(RequestItem item) throws Exception {
                return true;
            }
        }).send(JsonHandler.body("conversation_id", conversationId, "conversation_short_id", conversationShortId, "read_index", readIndex));
    }
}
