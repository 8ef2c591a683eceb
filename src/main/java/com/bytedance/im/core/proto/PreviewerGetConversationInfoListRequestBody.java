/*
 * Immutable request body that batches several GetConversationInfoV2RequestBody entries into one
 * previewer call. It is created through its Builder and serialized by Gson as
 * conversation_info_list.
 */
package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class PreviewerGetConversationInfoListRequestBody {
    @SerializedName("conversation_info_list")
    public final List<GetConversationInfoV2RequestBody> conversation_info_list;

    /**
     * Stores the caller's list reference directly, so changing that list after build also changes
     * this body.
     */
    PreviewerGetConversationInfoListRequestBody(List<GetConversationInfoV2RequestBody> list) {
        this.conversation_info_list = list;
    }

    public static final class Builder {
        List<GetConversationInfoV2RequestBody> conversation_info_list;

        public Builder conversation_info_list(List<GetConversationInfoV2RequestBody> list) {
            this.conversation_info_list = list;
            return this;
        }

        public PreviewerGetConversationInfoListRequestBody build() {
            return new PreviewerGetConversationInfoListRequestBody(conversation_info_list);
        }
    }
}
