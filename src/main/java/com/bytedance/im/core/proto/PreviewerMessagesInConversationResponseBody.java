/*
 * Gson model of one page of previewed messages, with a has_more flag for further pages.
 */
package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class PreviewerMessagesInConversationResponseBody {
    @SerializedName("messages")
    public List<MessageBody> messages;
    @SerializedName("has_more")
    public Boolean has_more;
}
