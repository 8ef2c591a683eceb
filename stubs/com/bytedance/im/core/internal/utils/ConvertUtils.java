// Stand-in for the IM SDK engine's converters (com.bytedance.im.core.internal.utils.ConvertUtils):
// the server's message, conversation and member bodies to the local models.
package com.bytedance.im.core.internal.utils;

import com.bytedance.im.core.api.enums.BIMMemberRole;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationCoreInfo;
import com.bytedance.im.core.model.Member;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.ConversationInfoV2;
import com.bytedance.im.core.proto.ConversationSettingInfo;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.MessageStatus;
import com.bytedance.im.core.proto.Participant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConvertUtils {
    private static long v(Long l) {
        return l == null ? 0 : l;
    }

    private static int v(Integer i) {
        return i == null ? 0 : i;
    }

    /**
     * A server message to a Message; the uuid is the client message id when the sender set one.
     */
    public static Message convert(String uuid, Message old, MessageBody body, boolean updateOld, boolean isOnline) {
        Message m = old != null ? old : new Message.Builder().msgType(v(body.message_type)).content(body.content).build();
        if (uuid != null) {
            m.setUuid(uuid);
        }
        m.setMsgType(v(body.message_type));
        m.setContent(body.content);
        m.setMsgId(v(body.server_message_id));
        m.setConversationId(body.conversation_id);
        m.setConversationShortId(v(body.conversation_short_id));
        m.setConversationType(v(body.conversation_type));
        m.setSender(v(body.sender));
        m.setIndex(v(body.index_in_conversation));
        m.setIndexInConversationV2(v(body.index_in_conversation_v2));
        m.setOrderIndex(v(body.index_in_conversation));
        m.setCreatedAt(v(body.create_time));
        m.setExt(body.ext == null ? new HashMap<String, String>() : new HashMap<>(body.ext));
        m.setRecalled(body.status != null && body.status == MessageStatus.RECALLED.getValue());
        m.setMsgStatus(5);
        return m;
    }

    public static Message convert(MessageBody body) {
        String uuid = body.ext == null ? null : body.ext.get("s:client_message_id");
        return convert(uuid, null, body, false, true);
    }

    public static List<Member> convert(String conversationId, List<Participant> participants) {
        if (participants == null) {
            return null;
        }
        List<Member> members = new ArrayList<>();
        for (Participant p : participants) {
            members.add(convert(conversationId, p));
        }
        return members;
    }

    public static Member convert(String conversationId, Participant p) {
        if (p == null) {
            return null;
        }
        Member m = new Member();
        m.setUid(v(p.user_id));
        m.setConversationId(conversationId);
        int role = v(p.role);
        m.setRole(role == 1 ? BIMMemberRole.BIM_MEMBER_ROLE_OWNER : role == 2 ? BIMMemberRole.BIM_MEMBER_ROLE_ADMIN : BIMMemberRole.BIM_MEMBER_ROLE_NORMAL);
        m.setAlias(p.alias);
        m.setAvatarUrl(p.avatar_url);
        m.setExt(p.ext == null ? new HashMap<String, String>() : new HashMap<>(p.ext));
        m.setMarkTypes(p.marks);
        m.setOnline(p.online != null && p.online);
        return m;
    }

    public static Conversation convert(int inboxType, Conversation old, ConversationInfoV2 info, long updateTime, Object extra, List<Member> members, boolean isLocal) {
        Conversation c = old != null ? old : new Conversation();
        c.setConversationId(info.conversation_id);
        c.setConversationShortId(v(info.conversation_short_id));
        c.setConversationType(v(info.conversation_type));
        c.setInboxType(inboxType);
        c.setIsMember(info.is_participant);
        c.setMemberCount(v(info.participants_count));
        c.setOnlineMemberCount(v(info.online_count));
        c.setStatus(v(info.status));
        c.setDissolved(v(info.status) == 1);
        c.setBadgeCount(v(info.badge_count));
        c.setTicket(info.ticket);
        if (updateTime > 0) {
            c.setUpdatedTime(updateTime);
        }
        if (info.conversation_core_info != null) {
            c.setCoreInfo(convert(info.conversation_id, c.getCoreInfo(), info.conversation_core_info));
        }
        if (info.conversation_setting_info != null) {
            c.setSettingInfo(convert(c.getSettingInfo(), info.conversation_setting_info));
        }
        if (members != null) {
            c.setMembers(members);
            List<Long> ids = new ArrayList<>();
            for (Member m : members) {
                ids.add(m.getUid());
            }
            c.setMemberIds(ids);
        }
        if (info.user_info != null) {
            c.setMember(convert(info.conversation_id, info.user_info));
        }
        return c;
    }

    public static ConversationCoreInfo convert(String conversationId, ConversationCoreInfo old, com.bytedance.im.core.proto.ConversationCoreInfo info) {
        ConversationCoreInfo c = old != null ? old : new ConversationCoreInfo();
        c.setConversationId(conversationId);
        c.setName(info.name);
        c.setNotice(info.notice);
        c.setDesc(info.desc);
        c.setIcon(info.icon);
        c.setOwner(v(info.owner));
        c.setSilent(v(info.silent));
        c.setExt(info.ext == null ? null : new HashMap<>(info.ext));
        return c;
    }

    public static com.bytedance.im.core.model.ConversationSettingInfo convert(com.bytedance.im.core.model.ConversationSettingInfo old, ConversationSettingInfo info) {
        com.bytedance.im.core.model.ConversationSettingInfo s = old != null ? old : new com.bytedance.im.core.model.ConversationSettingInfo();
        s.setStickTop(info.stick_top != null && info.stick_top);
        s.setMute(info.mute != null && info.mute);
        s.setExt(info.ext == null ? null : new HashMap<>(info.ext));
        return s;
    }

    /**
     * A local Message to the body the server takes.
     */
    public static MessageBody toBody(Message m) {
        MessageBody b = new MessageBody();
        b.conversation_id = m.getConversationId();
        b.conversation_short_id = m.getConversationShortId();
        b.conversation_type = m.getConversationType();
        b.message_type = m.getMsgType();
        b.content = m.getContent();
        b.ext = new HashMap<>(m.getExt());
        b.ext.put("s:client_message_id", m.getUuid());
        b.sender = m.getSender();
        return b;
    }
}
