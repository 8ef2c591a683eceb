package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;

/**
 * The body of the IM server's answer: the typed body of the request's command.
 */
public final class ResponseBody {
    @SerializedName("previewer_get_conversation_info_list_body")
    public PreviewerGetConversationInfoListResponseBody previewer_get_conversation_info_list_body;
}
