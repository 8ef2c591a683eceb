/*
 * Request envelope holding one of two typed bodies in final fields, built through a Builder; build
 * does not check how many are set. Extension bodies are not fields here: their Wire adapters are
 * kept in a shared static map keyed by tag.
 */
package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;
import com.squareup.wire.ProtoAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The body of a request to the IM server: one of its typed bodies is set.
 */
public final class RequestBody {
    @SerializedName("previewer_get_conversation_info_list_body")
    public final PreviewerGetConversationInfoListRequestBody previewer_get_conversation_info_list_body;
    @SerializedName("mark_stranger_conversation_read_body")
    public final MarkStrangerConversationReadRequestBody mark_stranger_conversation_read_body;

    /**
     * Copies both fields from the Builder, and an unset one stays null. A default Gson leaves null
     * fields out, so only the bodies that were set appear in the JSON.
     */
    RequestBody(Builder b) {
        previewer_get_conversation_info_list_body = b.previewer_get_conversation_info_list_body;
        mark_stranger_conversation_read_body = b.mark_stranger_conversation_read_body;
    }

    public static final class Builder {
        PreviewerGetConversationInfoListRequestBody previewer_get_conversation_info_list_body;
        MarkStrangerConversationReadRequestBody mark_stranger_conversation_read_body;

        public Builder previewer_get_conversation_info_list_body(PreviewerGetConversationInfoListRequestBody body) {
            previewer_get_conversation_info_list_body = body;
            return this;
        }

        public Builder mark_stranger_conversation_read_body(MarkStrangerConversationReadRequestBody body) {
            mark_stranger_conversation_read_body = body;
            return this;
        }

        public RequestBody build() {
            return new RequestBody(this);
        }
    }

    /**
     * Extension bodies (such as SendFriendApplyRequestBody) register their adapters here under
     * their tags.
     */
    public static final class ProtoAdapter_RequestBody {
        /**
         * Static and concurrent, so adapters registered from any thread are visible to every
         * request. Putting a second adapter under the same tag replaces the first one.
         */
        public static final Map<Integer, ProtoAdapter> adapterMap = new ConcurrentHashMap<>();
    }
}
