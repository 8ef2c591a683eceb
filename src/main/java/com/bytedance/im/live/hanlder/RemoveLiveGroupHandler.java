/*
 * Sends a request that takes the given members out of a live group and tells a listener, fixed at
 * construction, of the outcome; each remove call builds and sends its own request.
 */
package com.bytedance.im.live.hanlder;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.link.handler.JsonHandler;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.proto.IMCMD;

import org.json.JSONArray;

import java.util.List;

/**
 * Takes members (the current user, to leave) out of a live group.
 */
public class RemoveLiveGroupHandler {
    private final IRequestListener<Boolean> listener;

    public RemoveLiveGroupHandler(IRequestListener<Boolean> listener) {
        this.listener = listener;
    }

    public void remove(long conversationShortId, List<Long> uids) {
        new JsonHandler<Boolean>(IMCMD.LEAVE_LIVE_GROUP.getValue(), listener, new JsonHandler.BodyReader<Boolean>() {
            @Override
            public Boolean read(RequestItem item) throws Exception {
                // The response body is not inspected, so any response read here counts as success.
                return true;
            }
        }).send(JsonHandler.body("conversation_short_id", conversationShortId, "participants", new JSONArray(uids)));
    }
}
