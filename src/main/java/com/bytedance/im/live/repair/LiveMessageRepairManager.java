package com.bytedance.im.live.repair;

import com.bytedance.im.core.api.model.BIMConversation;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.link.handler.JsonHandler;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.GsonUtil;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.live.life.LiveLifeManager;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds holes in a live group's message indexes (index v2 counts every message of the group) and
 * pulls the missing messages, which reach the life manager as repaired messages. The member's own
 * messages are not handed back.
 */
public class LiveMessageRepairManager {
    public enum CheckFrom {
        RECEIVE_MESSAGE,
        CONNECTED,
        PING
    }

    private final LiveLifeManager manager;
    private final BIMConversation conversation;
    private long maxIndexV2;
    private boolean pulling;
    private long pendingUntil;

    public LiveMessageRepairManager(LiveLifeManager manager, BIMConversation conversation, long oldestIndexV2) {
        this.manager = manager;
        this.conversation = conversation;
        this.maxIndexV2 = oldestIndexV2;
    }

    /**
     * True when messages up to the index are being pulled (the message at the index comes with
     * them, in order), false when the index follows on and the caller handles it.
     */
    public boolean checkMayPullMessage(long indexV2, CheckFrom from) {
        if (pulling) {
            pendingUntil = Math.max(pendingUntil, indexV2);
            return true;
        }
        if (indexV2 <= maxIndexV2 + 1) {
            if (from == CheckFrom.RECEIVE_MESSAGE) {
                maxIndexV2 = Math.max(maxIndexV2, indexV2);
            }
            return false;
        }
        pull(maxIndexV2, indexV2);
        return true;
    }

    private void pull(final long after, final long until) {
        pulling = true;
        maxIndexV2 = until;
        new JsonHandler<List<MessageBody>>(IMCMD.GET_MESSAGES.getValue(), new IRequestListener<List<MessageBody>>() {
            @Override
            public void onSuccess(List<MessageBody> bodies) {
                long self = IMClient.inst().getBridge().getUid();
                for (MessageBody b : bodies) {
                    if (b.sender == null || b.sender != self) {
                        manager.onRepairedMessage(b);
                    }
                }
                next(until);
            }

            @Override
            public void onFailure(IMError error) {
                // The gap stays open, so a later check pulls it again.
                pulling = false;
                pendingUntil = 0;
                maxIndexV2 = after;
            }
        }, new JsonHandler.BodyReader<List<MessageBody>>() {
            @Override
            public List<MessageBody> read(RequestItem item) throws Exception {
                List<MessageBody> list = new ArrayList<>();
                JSONArray a = item.getBody().optJSONArray("messages");
                for (int i = 0; a != null && i < a.length(); i++) {
                    list.add(GsonUtil.GSON.fromJson(a.optJSONObject(i).toString(), MessageBody.class));
                }
                return list;
            }
        }).send(JsonHandler.body("conversation_short_id", conversation.getConversationShortID(),
                "after_index_v2", after, "until_index_v2", until));
    }

    /**
     * Messages that came while pulling are pulled next, so they are handed on in order.
     */
    private void next(long pulledUntil) {
        pulling = false;
        if (pendingUntil > pulledUntil) {
            long until = pendingUntil;
            pendingUntil = 0;
            pull(pulledUntil, until);
        }
    }
}
