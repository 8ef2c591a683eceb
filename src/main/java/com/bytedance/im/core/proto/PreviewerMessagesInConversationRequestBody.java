/*
 * Mutable Gson request for a page of messages: the conversation, the direction as an int, the
 * anchor index, the page size and the index ranges to skip.
 */
package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of a group's messages for someone who is not a member.
 */
public final class PreviewerMessagesInConversationRequestBody {
    @SerializedName("conversation_id")
    public String conversation_id;
    @SerializedName("conversation_short_id")
    public Long conversation_short_id;
    @SerializedName("conversation_type")
    public Integer conversation_type;
    /**
     * Holds the int form of a MessageDirection, for example 2 for OLDER, rather than the enum
     * itself.
     */
    @SerializedName("direction")
    public Integer direction;
    @SerializedName("anchor_index")
    public Long anchor_index;
    @SerializedName("limit")
    public Integer limit;
    @SerializedName("skip_range_list")
    public List<IndexSkipRange> skip_range_list;
}
