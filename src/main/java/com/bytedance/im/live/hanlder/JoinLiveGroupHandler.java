/*
 * Builds a JOIN_LIVE_GROUP request from the short id, a rejoin flag and optional member info. It
 * sends the request through JsonHandler and gives the listener a JoinResult made from the reply.
 * The listener is fixed at construction, so every join call on one instance reports to the same
 * listener.
 */
package com.bytedance.im.live.hanlder;

import com.bytedance.im.core.api.model.BIMConversation;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.link.handler.GetConversationInfoHandler;
import com.bytedance.im.core.internal.link.handler.JsonHandler;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.live.api.model.MemberUpdateInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Joins (or joins again) a live group as the given member info.
 */
public class JoinLiveGroupHandler {
    /**
     * The reply's saved and wrapped conversation, with the oldest message index the reply gives;
     * the constructor is package-private, so only this package builds one.
     */
    public static class JoinResult {
        private final BIMConversation conversation;
        private final long oldestIndexV2;

        JoinResult(BIMConversation conversation, long oldestIndexV2) {
            this.conversation = conversation;
            this.oldestIndexV2 = oldestIndexV2;
        }

        public BIMConversation getConversation() {
            return conversation;
        }

        public long getOldestIndexV2() {
            return oldestIndexV2;
        }
    }

    private final IRequestListener<JoinResult> listener;

    public JoinLiveGroupHandler(IRequestListener<JoinResult> listener) {
        this.listener = listener;
    }

    public void join(long conversationShortId, boolean isRejoin, MemberUpdateInfo info) {
        // Without info, the body carries only the short id and the rejoin flag.
        JSONObject body = JsonHandler.body("conversation_short_id", conversationShortId, "rejoin", isRejoin);
        if (info != null) {
            // A failing put is swallowed, and the request still goes out with whatever fields were
            // put before it.
            try {
                // org.json drops a key put with a null value, so a null alias or avatar leaves
                // that key out.
                body.put("alias", info.getAlias());
                body.put("avatar_url", info.getAvatarUrl());
                // getExt never returns null given MemberUpdateInfo's setter, while marks are added
                // only when set.
                body.put("ext", new JSONObject(info.getExt()));
                if (info.getMarks() != null) {
                    body.put("marks", new JSONArray(info.getMarks()));
                }
            } catch (Exception ignored) {
            }
        }
        new JsonHandler<JoinResult>(IMCMD.JOIN_LIVE_GROUP.getValue(), listener, new JsonHandler.BodyReader<JoinResult>() {
            @Override
            public JoinResult read(RequestItem item) throws Exception {
                // A reply lacking conversation makes read throw; a missing oldest_index_v2 gives
                // 0.
                Conversation c = GetConversationInfoHandler.save(item.getBody().getJSONObject("conversation"));
                return new JoinResult(new BIMConversation(c), item.getBody().optLong("oldest_index_v2"));
            }
        }).send(body);
    }
}
