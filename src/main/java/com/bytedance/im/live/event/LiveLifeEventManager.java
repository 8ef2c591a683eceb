/*
 * One instance serves one live group, holding the group's latest conversation and the listeners to
 * notify. handleCmd parses a command's JSON and first refreshes the held conversation from it, if
 * present. It then builds the member list against that conversation's id, calls the member
 * callback that matches cmd, and reports the conversation change last. onPingEvent updates the
 * online member count on the same held conversation, so both paths share that state.
 */
package com.bytedance.im.live.event;

import com.bytedance.im.core.api.enums.BIMBlockStatus;
import com.bytedance.im.core.api.model.BIMConversation;
import com.bytedance.im.core.api.model.BIMMember;
import com.bytedance.im.core.internal.link.handler.GetConversationInfoHandler;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.internal.utils.GsonUtil;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.Participant;
import com.bytedance.im.live.api.BIMLiveConversationListener;
import com.bytedance.im.live.api.BIMLiveGroupMarkTypeListener;
import com.bytedance.im.live.api.BIMLiveGroupMemberEventListener;
import com.bytedance.im.live.life.LiveLifeManager;
import com.bytedance.im.live.ping.LiveLifePingManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a live group's command messages into events: members joined, left, kicked, changed,
 * silenced, the owner changed, the group changed or was dissolved. The command's content is JSON
 * {cmd, members, operator, conversation}.
 */
public class LiveLifeEventManager {
    private static final String TAG = "LiveLifeEventManager";
    private final LiveLifeManager manager;
    /**
     * Replaced by handleCmd when a command carries a conversation; onPingEvent changes the count
     * inside it.
     */
    private BIMConversation conversation;
    private final BIMLiveGroupMemberEventListener memberListener;
    private final BIMLiveConversationListener conversationListener;
    private final BIMLiveGroupMarkTypeListener markTypeListener;

    public LiveLifeEventManager(LiveLifeManager manager, BIMConversation conversation, BIMLiveGroupMemberEventListener memberListener,
                                BIMLiveConversationListener conversationListener, BIMLiveGroupMarkTypeListener markTypeListener) {
        this.manager = manager;
        this.conversation = conversation;
        this.memberListener = memberListener;
        this.conversationListener = conversationListener;
        this.markTypeListener = markTypeListener;
    }

    public BIMConversation getConversation() {
        return conversation;
    }

    /**
     * A missing members array gives an empty list. Each element goes through Gson into a
     * Participant and is converted with the held conversation's id, which is the refreshed one
     * when called from handleCmd.
     */
    private List<BIMMember> members(JSONObject cmd) {
        List<BIMMember> list = new ArrayList<>();
        JSONArray a = cmd.optJSONArray("members");
        for (int i = 0; a != null && i < a.length(); i++) {
            Participant p = GsonUtil.GSON.fromJson(a.optJSONObject(i).toString(), Participant.class);
            list.add(new BIMMember(ConvertUtils.convert(conversation.getConversationID(), p)));
        }
        return list;
    }

    public void handleCmd(MessageBody body) {
        JSONObject cmd;
        // Content that is not a JSON object is logged and dropped; no listener hears of it.
        try {
            cmd = new JSONObject(body.content);
        } catch (Exception e) {
            IMLog.e(TAG, "bad command " + body.content);
            return;
        }
        // Refreshing first means the member callbacks below carry the new conversation; if save
        // returns null, the previous one is kept.
        JSONObject conv = cmd.optJSONObject("conversation");
        if (conv != null) {
            Conversation c = GetConversationInfoHandler.save(conv);
            if (c != null) {
                conversation = new BIMConversation(c);
            }
        }
        // A command without operator gives 0 to the callbacks that take it.
        long operator = cmd.optLong("operator");
        List<BIMMember> members = members(cmd);
        switch (cmd.optString("cmd")) {
            case "member_join":
                memberListener.onMemberJoined(conversation, members);
                break;
            case "member_leave":
                memberListener.onMemberLeave(conversation, members);
                break;
            case "member_kick":
                memberListener.onMemberKicked(conversation, members, operator);
                break;
            // One onMemberInfoChanged call per member: three members in the array give three
            // calls.
            case "member_info":
                for (BIMMember m : members) {
                    memberListener.onMemberInfoChanged(conversation, m);
                }
                break;
            // operator is passed as fromUid and the owner field as toUid; either reads as 0 when
            // absent.
            case "owner_change":
                memberListener.onMemberOwnerChanged(conversation, operator, cmd.optLong("owner"));
                break;
            // block_status reads as 0 when absent, before BIMBlockStatus.getType maps it.
            case "member_silent":
                memberListener.onMemberSilent(conversation, members, BIMBlockStatus.getType(cmd.optInt("block_status")), operator);
                break;
            case "all_silent":
                memberListener.onAllMemberSilent(conversation, BIMBlockStatus.getType(cmd.optInt("block_status")), operator);
                break;
            // An unknown or missing cmd calls no member callback but still reaches the
            // conversation step below.
            default:
                break;
        }
        // Fires after the member callback, and only when the command carried a conversation
        // object; if save gave null, the old conversation is passed.
        if (conv != null) {
            conversationListener.onConversationChanged(conversation);
        }
    }

    /**
     * A ping brings the group's online count.
     */
    public void onPingEvent(LiveLifePingManager.PingInfo pingInfo) {
        // Only a successful ping whose count differs from the held one changes anything. Example:
        // held count 10, ping 12: the count is set to 12 and listeners are notified once; a second
        // ping of 12 then does nothing.
        if (pingInfo.getPingStatus() == LiveLifePingManager.PingStatus.PING_SUCCESS && conversation != null
                && conversation.getConversation().getOnlineMemberCount() != pingInfo.getOnlineCount()) {
            conversation.getConversation().setOnlineMemberCount(pingInfo.getOnlineCount());
            conversationListener.onConversationChanged(conversation);
        }
    }
}
