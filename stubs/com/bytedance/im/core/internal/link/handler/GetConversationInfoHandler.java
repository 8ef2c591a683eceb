// Stand-in for the IM SDK engine's conversation fetch (com.bytedance.im.core.internal.link.handler.GetConversationInfoHandler):
// fetches one conversation and saves the server's conversation bodies locally.
package com.bytedance.im.core.internal.link.handler;

import android.util.Pair;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.internal.utils.GsonUtil;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.Member;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.ConversationInfoV2;
import com.bytedance.im.core.proto.IMCMD;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class GetConversationInfoHandler {
    public static Pair<Conversation, Boolean> saveSingleConversation(int inboxType, long updateTime, ConversationInfoV2 info) {
        if (info == null || info.conversation_id == null) {
            return null;
        }
        Conversation old = IMConversationDao.getConversation(info.conversation_id);
        List<Member> members = info.first_page_participants == null ? null
                : ConvertUtils.convert(info.conversation_id, info.first_page_participants.participants);
        Conversation c = ConvertUtils.convert(inboxType, old, info, updateTime, null, members, false);
        IMConversationDao.insertOrUpdate(c);
        return new Pair<>(c, old == null);
    }

    /**
     * A conversation JSON of the server, with its last message when it has one.
     */
    public static Conversation save(JSONObject json) {
        ConversationInfoV2 info = GsonUtil.GSON.fromJson(json.toString(), ConversationInfoV2.class);
        Pair<Conversation, Boolean> p = saveSingleConversation(info.inbox_type == null ? 0 : info.inbox_type, json.optLong("updated_time"), info);
        if (p == null) {
            return null;
        }
        JSONObject last = json.optJSONObject("last_message");
        if (last != null) {
            JSONArray one = new JSONArray();
            one.put(last);
            List<Message> list = IMHandlerCenter.readMessages(one);
            p.first.setLastMessage(list.get(0));
            p.first.setLastMessageIndex(list.get(0).getIndex());
            p.first.setMaxIndexV2(list.get(0).getIndexInConversationV2());
        }
        if (json.has("unread_count")) {
            p.first.setUnreadCount(json.optInt("unread_count"));
        }
        return p.first;
    }

    private final IRequestListener<Conversation> listener;

    public GetConversationInfoHandler(IRequestListener<Conversation> listener) {
        this.listener = listener;
    }

    public void get(String conversationId, long shortId) {
        new JsonHandler<Conversation>(IMCMD.GET_CONVERSATION_INFO.getValue(), listener, new JsonHandler.BodyReader<Conversation>() {
            @Override
            public Conversation read(RequestItem item) throws Exception {
                return save(item.getBody().optJSONObject("conversation"));
            }
        }).send(JsonHandler.body("conversation_id", conversationId, "conversation_short_id", shortId));
    }
}
