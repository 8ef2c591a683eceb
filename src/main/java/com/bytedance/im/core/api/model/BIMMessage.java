/*
 * Wraps an internal Message as the public message model: most getters read straight from the
 * wrapped Message and turn its integer codes into public enums. The constructor decodes the
 * content into a BIMBaseElement once, and setContent can replace it later. Extra data is read from
 * two string maps: ext, for mentions, edit info and action types, and local ext, for read and
 * unread counts. Priority lives only in this wrapper. The static helpers check a raw Message's
 * "s:action_type" entry for one action code each.
 */
package com.bytedance.im.core.api.model;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.im.core.api.enums.BIMConversationType;
import com.bytedance.im.core.api.enums.BIMMessageStatus;
import com.bytedance.im.core.api.enums.BIMMessageType;
import com.bytedance.im.core.api.enums.BIMStreamStatus;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.model.BIMAttachment;
import com.bytedance.im.core.model.ConversationModel;
import com.bytedance.im.core.model.LocalPropertyItem;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.inner.msg.BIMBaseElement;
import com.bytedance.im.core.model.inner.msg.convert.ContentGsonUtils;
import com.bytedance.im.core.proto.ActionType;
import com.bytedance.im.core.proto.ConversationType;
import com.bytedance.im.live.api.enmus.BIMMessagePriority;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BIMMessage {

    /**
     * Log tag used when parsing edit info or read counts fails.
     */
    private static final String TAG = "BIMMessage";

    private Message message;
    /**
     * Decoded only in the constructor or set through setContent, so later changes to the Message's
     * content string do not update it.
     */
    private BIMBaseElement content;

    /**
     * Starts as NORMAL and is kept only here; nothing shown writes it into the wrapped Message.
     */
    private BIMMessagePriority priority = BIMMessagePriority.NORMAL;

    /**
     * The message must be non-null because it is read right away; its type, content string and
     * attachments together pick and fill the element.
     */
    public BIMMessage(Message message) {
        this.message = message;
        this.content = ContentGsonUtils.fromJson(message, message.getMsgType(), message.getContent(), message.getAttachments());
    }

    public void setContent(BIMBaseElement content) {
        this.content = content;
    }

    public String getHint() {
        // Comes from the decoded element, not the raw content string, so it depends on content
        // having been set.
        return content.getMsgHint();
    }

    public long getIndexInConversation() {
        return message.getIndex();
    }

    /**
     * A second index kept apart from getIndexInConversation; both come from the wrapped message.
     */
    public long getIndexV2InConversation() {
        return message.getIndexInConversationV2();
    }

    public BIMBaseElement getElement() {
        return content;
    }

    public String getContentData() {
        return message.getContent();
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    public long getCreatedTime() {
        return message.getCreatedAt();
    }

    public long getOrderIndex() {
        return message.getOrderIndex();
    }

    public String getExtStr() {
        return message.getExtStr();
    }

    public BIMMessageType getMsgType() {
        // Maps the raw integer type through BIMMessageType.getType.
        return BIMMessageType.getType(message.getMsgType());
    }

    public BIMReferenceInfo getReferenceInfo() {
        // Returns null when there is no reference; otherwise it builds a new wrapper on each call.
        if (message.getReferenceInfo() ==null) return null;
        return new BIMReferenceInfo(message.getReferenceInfo());
    }

    public long getSenderUID() {
        return message.getSender();
    }

    public long getTargetUID() {
        // Only one-to-one chats have a target: any other conversation type gives -1, otherwise the
        // peer uid is taken from the conversation id.
        if (message.getConversationType() != ConversationType.ONE_TO_ONE_CHAT.getValue()) return -1;
        return ConversationModel.getUidFromConversationId(message.getConversationId());
    }

    private BIMAttachment getAttachment() {
        List<BIMAttachment> attachments = message.getAttachments();
        if (attachments == null || attachments.isEmpty()) return null;
        return attachments.get(0);
    }

    public void buildConversation(BIMConversation conversation) {
        message.buildConversation(conversation.getConversation());
    }

    public Message getMessage() {
        return message;
    }

    public String getUuid() {
        return message.getUuid();
    }

    public String getConversationID() {
        return message.getConversationId();
    }

    public long getConversationShortID() {
        return message.getConversationShortId();
    }

    public BIMConversationType getConversationType() {
        return BIMConversationType.getType(message.getConversationType());
    }

    public void setMsgStatus(int msgStatus) {
        message.setMsgStatus(msgStatus);
    }

    public boolean isRecalled() {
        return message.isRecalled();
    }

    public BIMMessageStatus getMsgStatus() {
        return BIMMessageStatus.getConnectStatus(message.getMsgStatus());
    }

    public long getServerMsgId() {
        return message.getMsgId();
    }

    /**
     * Returns the same value as getUuid.
     */
    public String getUUId() {
        return message.getUuid();
    }

    /**
     * Reads ext without a null check. The value is a comma-separated uid list, so "12,34" gives
     * [12, 34], and a missing or empty value gives an empty list. Long.parseLong throws on any
     * part that is not a plain number, so "12, 34" fails on the space.
     */
    public List<Long> getMentionUIDList() {
        List<Long> mentionUidList = new ArrayList<Long>();
        String mentionUidStr = message.getExt().get("s:mentioned_users");
        if (mentionUidStr != null && mentionUidStr.length() > 0) {
            String[] uids = mentionUidStr.split(",");
            for (int i = 0; i < uids.length; i++) {
                mentionUidList.add(Long.parseLong(uids[i]));
            }
        }
        return mentionUidList;
    }

    /**
     * Builds a new map on each call, with every key's LocalPropertyItem list wrapped item by item;
     * a null property map gives an empty map.
     */
    public Map<String, List<BIMMessagePropertyItem>> getProperties() {
        Map<String, List<LocalPropertyItem>> pMap = message.getPropertyItemListMap();
        Map<String, List<BIMMessagePropertyItem>> propertyMap = new HashMap<>();

        if (pMap != null) {
            for (Map.Entry<String, List<LocalPropertyItem>> map : pMap.entrySet()) {
                List<BIMMessagePropertyItem> bimMessagePropertyItemList = new ArrayList<>();
                List<LocalPropertyItem> itemList = map.getValue();
                for (LocalPropertyItem item : itemList) {
                    bimMessagePropertyItemList.add(new BIMMessagePropertyItem(item));
                }
                propertyMap.put(map.getKey(), bimMessagePropertyItemList);
            }
        }
        return propertyMap;
    }

    public boolean isReadAck() {
        // Returns false for every conversation type except one-to-one chat, and for that type
        // returns the message's own read-ack flag.
        return (getConversationType()) == BIMConversationType.BIM_CONVERSATION_TYPE_ONE_CHAT ? (getMessage() == null ? false : getMessage().isReadAck()) : false;
    }

    public boolean isSendReadReceipt() {
        // Reads the flag straight from the wrapped message.
        return (getMessage().isSendReadReceipt());
    }

    public void setExtra(Map<String, String> extra) {
        message.setExt(extra);
    }

    public Map<String, String> getExtra() {
        return message.getExt();
    }

    public BIMMessagePriority getPriority() {
        return priority;
    }

    public void setPriority(BIMMessagePriority priority) {
        this.priority = priority;
    }

    @Override
    public String toString() {
        // Prints only the wrapped message, not the decoded content or the priority.
        return "BIMMessage{" + "message=" + message +
                '}';
    }

    /**
     * The "s:edit_info" ext entry holds JSON that the shared Gson parses into BIMEditInfo; a
     * missing or empty entry gives null, and a parse failure is logged at info level and also
     * gives null.
     */
    public BIMEditInfo getEditInfo() {
        String editExt = getExtra().get("s:edit_info");
        if (!TextUtils.isEmpty(editExt)) {
            try {
                return ContentGsonUtils.gson.fromJson(editExt, BIMEditInfo.class);
            } catch (Exception e) {
                IMLog.i(TAG, "edit parse failed:" + Log.getStackTraceString(e));
                return null;
            }

        }
        return null;
    }

    /**
     * The count is stored as a string in local ext under "a:msg_read_count": "3" gives 3, while a
     * missing map, missing key or a value like "abc" gives 0, so 0 does not tell an absent count
     * from a real zero.
     */
    public int getReadCount() {
        Map<String, String> localExt = message.getLocalExt();
        if(localExt !=null && localExt.containsKey("a:msg_read_count")) {
            try {
                String count = localExt.get("a:msg_read_count");
                return Integer.parseInt(count);
            } catch (Exception e) {
                IMLog.i(TAG, "getReadCount() parse failed:" + Log.getStackTraceString(e));
                return 0;
            }
        }
        return 0;
    }

    /**
     * Works like getReadCount but reads "a:msg_unread_count".
     */
    public int getUnReadCount() {
        Map<String, String> localExt = message.getLocalExt();
        if(localExt !=null && localExt.containsKey("a:msg_unread_count")) {
            try {
                String count = localExt.get("a:msg_unread_count");
                return Integer.parseInt(count);
            } catch (Exception e) {
                IMLog.i(TAG, "getUnReadCount() parse failed:" + Log.getStackTraceString(e));
                return 0;
            }
        }
        return 0;
    }

    public String getStreamId() {
        return message.getStreamId();
    }

    public BIMStreamStatus getStreamStatus() {
        // Maps the raw stream status code through BIMStreamStatus.getType.
        return BIMStreamStatus.getType(message.getStreamStatus());
    }

    public int getStreamOffset() {
        return message.getStreamOffset();
    }

    /**
     * A null message, missing ext, missing key or empty value gives false. Otherwise the PIN
     * code's decimal digits are searched for as a substring of the value, so the value can hold
     * several codes, and a match inside a longer number also counts.
     */
    public static boolean isMarkPin(Message message) {
        if (message == null) return false;

        Map<String, String> ext = message.getExt();
        if (ext == null || !ext.containsKey("s:action_type")) return false;

        String strValue = ext.get("s:action_type");
        if (TextUtils.isEmpty(strValue)) return false;

        int value = ActionType.PIN.getValue();
        return strValue.contains(String.valueOf(value));
    }

    /**
     * Same substring check as isMarkPin, but for the CONV_TOP_MSG action code.
     */
    public static boolean isConversationTopMsg(Message message) {
        if (message == null) return false;

        Map<String, String> ext = message.getExt();
        if (ext == null || !ext.containsKey("s:action_type")) return false;

        String strValue = ext.get("s:action_type");
        if (TextUtils.isEmpty(strValue)) return false;

        int value = ActionType.CONV_TOP_MSG.getValue();
        return strValue.contains(String.valueOf(value));
    }

    /**
     * Same substring check as isMarkPin, but for the UNREAD action code.
     */
    public static boolean isMarkUnread(Message message) {
        if (message == null) return false;

        Map<String, String> ext = message.getExt();
        if (ext == null || !ext.containsKey("s:action_type")) return false;

        String strValue = ext.get("s:action_type");
        if (TextUtils.isEmpty(strValue)) return false;

        int value = ActionType.UNREAD.getValue();
        return strValue.contains(String.valueOf(value));
    }
}
