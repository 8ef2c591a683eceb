package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;

/**
 * A push of one new message, with the index of the message before it.
 */
public final class NewMessageNotify {
    @SerializedName("conversation_id")
    public String conversation_id;
    @SerializedName("previous_msg_index_in_conv")
    public Long previous_msg_index_in_conv;
    @SerializedName("message")
    public MessageBody message;
}
