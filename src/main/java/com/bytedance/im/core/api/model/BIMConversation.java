/*
 * Exposes a public view of an internal Conversation by delegating each getter to it. Values held
 * in the conversation's core info fall back to null, -1 or an unknown status when that core info
 * is absent; these include name, notice, description, icon, owner and block status. The ext
 * getters return a fresh empty map when data is missing. The one mutation, setOwner, writes
 * through to the shared core info object, so every wrapper around the same Conversation sees the
 * change.
 */
package com.bytedance.im.core.api.model;

import com.bytedance.im.core.api.BIMClient;
import com.bytedance.im.core.api.enums.BIMBlockStatus;
import com.bytedance.im.core.api.enums.BIMConversationType;
import com.bytedance.im.core.api.enums.BIMMuteWLInfo;
import com.bytedance.im.core.api.enums.BIMPushStatus;
import com.bytedance.im.core.internal.utils.PushStatusUtils;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationCoreInfo;
import com.bytedance.im.core.model.ConversationModel;
import com.bytedance.im.core.proto.ConversationType;
import com.bytedance.im.core.service.BIMConversationService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BIMConversation {
    /**
     * Held by reference with no copy, so later changes to the core model show through these
     * getters.
     */
    private Conversation conversation;


    public BIMConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public long getConversationShortID() {
        return conversation.getConversationShortId();
    }

    public BIMConversationType getConversationType() {
        return BIMConversationType.getType(conversation.getConversationType());
    }

    public boolean isDissolved() {
        return conversation.isDissolved();
    }

    public boolean isMember() {
        return conversation.isMember();
    }

    public long getUnReadCount() {
        return conversation.getUnreadCount();
    }

    public long getUnReadCountWL() {
        return conversation.getUnreadCountWL();
    }

    public boolean isStickTop() {
        return conversation.isStickTop();
    }

    public int getMemberCount() {
        return conversation.getMemberCount();
    }

    public long getUpdatedTime() {
        return conversation.getUpdatedTime();
    }

    public String getDraftText() {
        return conversation.getDraftContent();
    }

    public long getDraftTime() {
        return conversation.getDraftTime();
    }

    /**
     * Each call builds a new BIMMessage around the core last message, so two calls return distinct
     * wrappers.
     */
    public BIMMessage getLastMessage() {
        if (conversation.getLastMessage() == null) {
            return null;
        }
        return new BIMMessage(conversation.getLastMessage());
    }

    public long getSortOrder() {
        return conversation.getSortOrder();
    }

    public String getConversationID() {
        return conversation.getConversationId();
    }

    public boolean isMute() {
        return conversation.isMute();
    }

    /**
     * Only one-to-one chats have an opposite user, whose uid is parsed from the conversation ID;
     * group and other types give -1.
     */
    public long getOppositeUserID() {
        if (conversation.getConversationType() != ConversationType.ONE_TO_ONE_CHAT.getValue()) {
            return -1;
        } else {
            return ConversationModel.getUidFromConversationId(conversation.getConversationId());
        }
    }

    public String getName() {
        if (conversation.getCoreInfo() == null) {
            return null;
        }
        return conversation.getCoreInfo().getName();
    }

    public String getNotice() {
        if (conversation.getCoreInfo() == null) {
            return null;
        }
        return conversation.getCoreInfo().getNotice();
    }

    public String getDescription() {
        if (conversation.getCoreInfo() == null) {
            return null;
        }
        return conversation.getCoreInfo().getDesc();
    }

    /**
     * Builds a new BIMMember wrapper on every call around the conversation's current member.
     */
    public BIMMember getCurrentMember() {
        return new BIMMember(conversation.getMember());
    }

    public long getOwnerId() {
        return conversation.getCoreInfo() != null ? conversation.getCoreInfo().getOwner() : -1;
    }

    /**
     * Does nothing when core info is absent, so getOwnerId keeps returning -1 in that case.
     */
    public void setOwner(long uid) {
        ConversationCoreInfo coreInfo = conversation.getCoreInfo();
        if (coreInfo != null)
            coreInfo.setOwner(uid);
    }

    /**
     * Reads the same desc field as getDescription.
     */
    public String getIntroduction() {
        if (conversation.getCoreInfo() == null) {
            return null;
        }
        return conversation.getCoreInfo().getDesc();
    }

    public String getPortraitURL() {
        if (conversation.getCoreInfo() == null) {
            return null;
        }
        return conversation.getCoreInfo().getIcon();
    }

    /**
     * The core info's silent value is mapped to a block status.
     */
    public BIMBlockStatus getBlockStatus() {
        if (conversation.getCoreInfo() == null) {
            return BIMBlockStatus.BIM_BLOCK_STATUS_UNKNOWN;
        }
        return BIMBlockStatus.getType(conversation.getCoreInfo().getSilent());
    }

    public Conversation getConversation() {
        return conversation;
    }

    public long getOnLineMemberCount() {
        return conversation.getOnlineMemberCount();
    }

    /**
     * A null conversation yields a new empty map rather than null; edits to that map are not
     * stored anywhere.
     */
    public Map<String, String> getLocalExt() {
        return conversation == null ? new HashMap<String, String>() : conversation.getLocalExt();
    }

    /**
     * Also empty when core info is missing.
     */
    public Map<String, String> getCoreExt() {
        return (conversation == null || conversation.getCoreInfo() == null) ? new HashMap<String, String>() : conversation.getCoreInfo().getExt();
    }

    /**
     * Reads the per-user setting info rather than core info; empty when that setting info is
     * absent.
     */
    public Map<String, String> getMyExt() {
        return (conversation == null || conversation.getSettingInfo() == null) ? new HashMap<String, String>() : conversation.getSettingInfo().getExt();
    }

    public List<Long> getTags() {
        return conversation.getTags();
    }

    public List<Long> getCustomTags() {
        return conversation.getUserCustomTags();
    }

    /**
     * Read receipts are enabled when member count is at or below the service limit; with a limit
     * of 500, a 500-member group qualifies and a 501-member group does not.
     */
    public boolean isEnableReadReceipt() {
        if(conversation == null) {
            return false;
        }
        return conversation.getMemberCount() <= BIMClient.getInstance().getServiceManager().getService(BIMConversationService.class).getReadReceiptMaxNum();
    }

    /**
     * A null conversation reports pushes as allowed.
     */
    public BIMPushStatus getPushStatus(){
        if(conversation == null) {
            return BIMPushStatus.BIM_PUSH_STATUS_ALLOW;
        }
        return BIMPushStatus.getType(conversation.getPushStatus());
    }

    public BIMMuteWLInfo getMuteWLInfo(){
        return new BIMMuteWLInfo(PushStatusUtils.getMuteWLInfo(conversation));
    }

    /**
     * Returns the same count as getUnReadCountWL.
     */
    public long getUnreadCountWL(){
        return conversation.getUnreadCountWL();
    }
}
