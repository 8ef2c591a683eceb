/*
 * Gson model of a previewer answer: a raw status number and the conversation infos returned for
 * the batched request.
 */
package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class PreviewerGetConversationInfoListResponseBody {
    @SerializedName("status")
    public Integer status;
    @SerializedName("conversation_info_list")
    public List<ConversationInfoV2> conversation_info_list;
}
