/*
 * Builder makes a fresh local message, buildConversation ties it to a conversation, and the
 * server's id, index and time are set later through setters. The ext, localExt, attachments and
 * property maps start empty; setExt keeps ext non-null, but setAttachments does not guard against
 * null. Serializable, so every field type stored in it must be serializable as well.
 */
package com.bytedance.im.core.model;

import com.bytedance.im.core.proto.ReferenceInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A message of a conversation, local or from the server. Its uuid (the client message id) is made
 * when it is built; the server gives it an id, an index in the conversation and a time.
 */
public class Message implements Serializable {
    private String uuid;
    /**
     * Stays 0 until the server assigns an id; MessageModel.deleteMessage reads 0 as never sent and
     * makes no request.
     */
    private long msgId;
    private String conversationId;
    private long conversationShortId;
    private int conversationType;
    private int msgType;
    private String content;
    private long sender;
    private long createdAt;
    private long index;
    private long indexInConversationV2;
    private long orderIndex;
    private int msgStatus;
    private boolean recalled;
    private boolean readAck;
    private boolean sendReadReceipt;
    private Map<String, String> ext = new HashMap<>();
    private Map<String, String> localExt = new HashMap<>();
    private List<BIMAttachment> attachments = new ArrayList<>();
    private Map<String, List<LocalPropertyItem>> propertyItemListMap = new HashMap<>();
    private ReferenceInfo referenceInfo;
    private String streamId;
    private int streamStatus;
    private int streamOffset;

    /**
     * Sets only type and content; everything else comes from build, or stays 0 or null.
     */
    public static class Builder {
        private int msgType;
        /**
         * Defaults to an empty string, so a message built without content has "" rather than null.
         */
        private String content = "";

        public Builder msgType(int msgType) {
            this.msgType = msgType;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Message build() {
            Message m = new Message();
            // A new random UUID is made on each call, so two builds from the same builder never
            // share a uuid.
            m.uuid = UUID.randomUUID().toString();
            m.msgType = msgType;
            m.content = content;
            // The creation time comes from the device clock in milliseconds and may be replaced
            // later by the server's time.
            m.createdAt = System.currentTimeMillis();
            return m;
        }
    }

    /**
     * Binds the message to a conversation before it is saved or sent.
     */
    public void buildConversation(Conversation conversation) {
        // Copies the id, short id and type; conversation must not be null.
        conversationId = conversation.getConversationId();
        conversationShortId = conversation.getConversationShortId();
        conversationType = conversation.getConversationType();
    }

    public boolean isSelf() {
        com.bytedance.im.core.client.IMClient client = com.bytedance.im.core.client.IMClient.inst();
        // False whenever the client has no bridge, even if sender is 0.
        return client.getBridge() != null && sender == client.getBridge().getUid();
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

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

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getSender() {
        return sender;
    }

    public void setSender(long sender) {
        this.sender = sender;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public long getIndexInConversationV2() {
        return indexInConversationV2;
    }

    public void setIndexInConversationV2(long indexInConversationV2) {
        this.indexInConversationV2 = indexInConversationV2;
    }

    public long getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(long orderIndex) {
        this.orderIndex = orderIndex;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public boolean isRecalled() {
        return recalled;
    }

    public void setRecalled(boolean recalled) {
        this.recalled = recalled;
    }

    public boolean isReadAck() {
        return readAck;
    }

    public void setReadAck(boolean readAck) {
        this.readAck = readAck;
    }

    public boolean isSendReadReceipt() {
        return sendReadReceipt;
    }

    public void setSendReadReceipt(boolean sendReadReceipt) {
        this.sendReadReceipt = sendReadReceipt;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        // A null argument becomes a fresh empty map; any other map is kept as the same instance.
        this.ext = ext == null ? new HashMap<String, String>() : ext;
    }

    public String getExtStr() {
        // Serializes the map as a JSON object; an empty map gives "{}".
        return new org.json.JSONObject(ext).toString();
    }

    /**
     * Has no setter, so callers change local data through this live map.
     */
    public Map<String, String> getLocalExt() {
        return localExt;
    }

    public List<BIMAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<BIMAttachment> attachments) {
        // Stored as given, so null is possible here even though the field starts as an empty list.
        this.attachments = attachments;
    }

    public Map<String, List<LocalPropertyItem>> getPropertyItemListMap() {
        return propertyItemListMap;
    }

    public ReferenceInfo getReferenceInfo() {
        return referenceInfo;
    }

    /**
     * The setter's name differs from the getter's, but both use the same referenceInfo field.
     */
    public void setRefMsg(ReferenceInfo referenceInfo) {
        this.referenceInfo = referenceInfo;
    }

    /**
     * The three stream fields are never written in this class, so a new message reads null, 0 and
     * 0.
     */
    public String getStreamId() {
        return streamId;
    }

    public int getStreamStatus() {
        return streamStatus;
    }

    public int getStreamOffset() {
        return streamOffset;
    }

    @Override
    public String toString() {
        // Prints the full content, and leaves out ext, attachments and status.
        return "Message{uuid=" + uuid + ", msgId=" + msgId + ", conversationId=" + conversationId
                + ", type=" + msgType + ", sender=" + sender + ", index=" + index + ", content=" + content + "}";
    }
}
