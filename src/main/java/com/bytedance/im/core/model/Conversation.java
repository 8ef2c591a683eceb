/*
 * A mutable holder that keeps all of its fields apart: no setter updates a related field.
 * Stick-top and mute are not stored here but read from settingInfo, and both are false while it is
 * null. Most collections start empty, but members and unreadSelfMentionedMessages start null.
 * ConversationListModel.onLoadMember sets members, memberIds and memberCount together, and
 * MessageModel.sendMessage sets lastMessage, lastMessageIndex and updatedTime together.
 */
package com.bytedance.im.core.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A conversation (one-to-one, group or live group) as the current user sees it.
 */
public class Conversation {
    private String conversationId;
    private long conversationShortId;
    private int conversationType;
    private int inboxType;
    private boolean dissolved;
    /**
     * Defaults to true, so a conversation built without any membership info counts as joined.
     */
    private boolean isMember = true;
    /**
     * Kept apart from dissolved: setting one never changes the other, so code that reads both must
     * keep them in step itself.
     */
    private int status;
    private int unreadCount;
    private int memberCount;
    private long onlineMemberCount;
    private long updatedTime;
    private String draftContent;
    private long draftTime;
    private Message lastMessage;
    private long sortOrder;
    private ConversationCoreInfo coreInfo;
    private ConversationSettingInfo settingInfo;
    private Member member;
    private List<Member> members;
    /**
     * Starts empty, but setMemberIds stores any value as given, null included.
     */
    private List<Long> memberIds = new ArrayList<>();
    private int badgeCount;
    /**
     * The setters enforce no order among these index values; each one is stored exactly as given.
     */
    private long minIndex;
    private long readIndex;
    private long minIndexV2;
    private long readIndexV2;
    private int readBadgeCount;
    private long lastMessageIndex;
    private long maxIndexV2;
    private boolean inBox;
    private boolean preview;
    private boolean waitingInfo;
    private String ticket;
    /**
     * localExt, tags and userCustomTags start empty and are never null on a new object; tags and
     * userCustomTags have no setter, so callers fill them through the live list their getter
     * returns.
     */
    private Map<String, String> localExt = new HashMap<>();
    private List<Long> tags = new ArrayList<>();
    private List<Long> userCustomTags = new ArrayList<>();
    /**
     * Nothing in this class writes it, so a new object reads 0.
     */
    private int pushStatus;
    private List<Long> unreadSelfMentionedMessages;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public long getConversationShortId() {
        return conversationShortId;
    }

    public void setConversationShortId(long conversationShortId) {
        this.conversationShortId = conversationShortId;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public int getInboxType() {
        return inboxType;
    }

    public void setInboxType(int inboxType) {
        this.inboxType = inboxType;
    }

    public boolean isDissolved() {
        return dissolved;
    }

    public void setDissolved(boolean dissolved) {
        this.dissolved = dissolved;
    }

    public boolean isMember() {
        return isMember;
    }

    /**
     * Takes a boxed Boolean: null becomes false, not the field's default of true.
     */
    public void setIsMember(Boolean isMember) {
        this.isMember = isMember != null && isMember;
    }

    /**
     * 0 normal, 1 dissolved.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * Returns the same field as getUnreadCount.
     */
    public int getUnreadCountWL() {
        return unreadCount;
    }

    public boolean isStickTop() {
        // Reads the flag from settingInfo, so it is false while settingInfo is null, whatever the
        // server sent.
        return settingInfo != null && settingInfo.isStickTop();
    }

    public boolean isMute() {
        // Also false while settingInfo is null.
        return settingInfo != null && settingInfo.isMute();
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public long getOnlineMemberCount() {
        return onlineMemberCount;
    }

    public void setOnlineMemberCount(long onlineMemberCount) {
        this.onlineMemberCount = onlineMemberCount;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getDraftContent() {
        return draftContent;
    }

    public void setDraftContent(String draftContent) {
        this.draftContent = draftContent;
    }

    public long getDraftTime() {
        return draftTime;
    }

    public void setDraftTime(long draftTime) {
        this.draftTime = draftTime;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    /**
     * Only the message is stored here; lastMessageIndex and updatedTime must be set on their own.
     */
    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(long sortOrder) {
        this.sortOrder = sortOrder;
    }

    public ConversationCoreInfo getCoreInfo() {
        return coreInfo;
    }

    public void setCoreInfo(ConversationCoreInfo coreInfo) {
        this.coreInfo = coreInfo;
    }

    public ConversationSettingInfo getSettingInfo() {
        return settingInfo;
    }

    public void setSettingInfo(ConversationSettingInfo settingInfo) {
        this.settingInfo = settingInfo;
    }

    public Member getMember() {
        return member;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public List<Member> getMembers() {
        return members;
    }

    /**
     * Stores the list as given; memberIds and memberCount are not derived from it here.
     */
    public void setMembers(List<Member> members) {
        this.members = members;
    }

    public List<Long> getMemberIds() {
        return memberIds;
    }

    /**
     * No null guard, unlike setLocalExt: passing null leaves getMemberIds returning null.
     */
    public void setMemberIds(List<Long> memberIds) {
        this.memberIds = memberIds;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public long getMinIndex() {
        return minIndex;
    }

    public void setMinIndex(long minIndex) {
        this.minIndex = minIndex;
    }

    public long getReadIndex() {
        return readIndex;
    }

    public void setReadIndex(long readIndex) {
        this.readIndex = readIndex;
    }

    public long getMinIndexV2() {
        return minIndexV2;
    }

    public void setMinIndexV2(long minIndexV2) {
        this.minIndexV2 = minIndexV2;
    }

    public long getReadIndexV2() {
        return readIndexV2;
    }

    public void setReadIndexV2(long readIndexV2) {
        this.readIndexV2 = readIndexV2;
    }

    public int getReadBadgeCount() {
        return readBadgeCount;
    }

    public void setReadBadgeCount(int readBadgeCount) {
        this.readBadgeCount = readBadgeCount;
    }

    public long getLastMessageIndex() {
        return lastMessageIndex;
    }

    public void setLastMessageIndex(long lastMessageIndex) {
        this.lastMessageIndex = lastMessageIndex;
    }

    public long getMaxIndexV2() {
        return maxIndexV2;
    }

    public void setMaxIndexV2(long maxIndexV2) {
        this.maxIndexV2 = maxIndexV2;
    }

    public boolean isInBox() {
        return inBox;
    }

    public void setInBox(boolean inBox) {
        this.inBox = inBox;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public boolean isWaitingInfo() {
        return waitingInfo;
    }

    public void setWaitingInfo(boolean waitingInfo) {
        this.waitingInfo = waitingInfo;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public Map<String, String> getLocalExt() {
        return localExt;
    }

    public void setLocalExt(Map<String, String> localExt) {
        // A null argument becomes a fresh empty map; any other map is kept as the same instance.
        this.localExt = localExt == null ? new HashMap<String, String>() : localExt;
    }

    public List<Long> getTags() {
        return tags;
    }

    public List<Long> getUserCustomTags() {
        return userCustomTags;
    }

    public int getPushStatus() {
        return pushStatus;
    }

    public void setUnreadSelfMentionedMessages(List<Long> messages) {
        this.unreadSelfMentionedMessages = messages;
    }

    @Override
    public String toString() {
        // Leaves out members, the last message, the indexes and the ext maps, so the text stays
        // short.
        return "Conversation{id=" + conversationId + ", shortId=" + conversationShortId + ", type=" + conversationType
                + ", members=" + memberCount + ", unread=" + unreadCount + ", dissolved=" + dissolved + "}";
    }
}
