// Stand-in for the IM SDK engine's member fetch (com.bytedance.im.core.internal.link.handler.LoadMemberHandler).
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.internal.utils.GsonUtil;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.Member;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.Participant;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class LoadMemberHandler {
    public void load(final String conversationId, IRequestListener<List<Member>> listener) {
        new JsonHandler<List<Member>>(IMCMD.GET_CONVERSATION_MEMBERS.getValue(), listener, new JsonHandler.BodyReader<List<Member>>() {
            @Override
            public List<Member> read(RequestItem item) throws Exception {
                List<Member> members = new ArrayList<>();
                JSONArray a = item.getBody().optJSONArray("participants");
                for (int i = 0; a != null && i < a.length(); i++) {
                    members.add(ConvertUtils.convert(conversationId, GsonUtil.GSON.fromJson(a.optJSONObject(i).toString(), Participant.class)));
                }
                Conversation c = IMConversationDao.getConversation(conversationId);
                if (c != null) {
                    ConversationListModel.inst().onLoadMember(conversationId, members);
                }
                return members;
            }
        }).send(JsonHandler.body("conversation_id", conversationId));
    }
}
