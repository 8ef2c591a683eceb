/*
 * Request body for a conversation-info query, holding an id, a short id and a type that are
 * serialized under snake_case keys. The constructor is package-private, so callers outside the
 * package get one through Builder. The body copies the builder's current values into final fields,
 * so later builder calls do not change a body already built. Any field never set stays null.
 */
package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;

public final class GetConversationInfoV2RequestBody {
    @SerializedName("conversation_id")
    public final String conversation_id;
    @SerializedName("conversation_short_id")
    public final Long conversation_short_id;
    @SerializedName("conversation_type")
    public final Integer conversation_type;

    GetConversationInfoV2RequestBody(Builder builder) {
        this.conversation_id = builder.conversation_id;
        this.conversation_short_id = builder.conversation_short_id;
        this.conversation_type = builder.conversation_type;
    }

    public static final class Builder {
        String conversation_id;
        Long conversation_short_id;
        Integer conversation_type;

        public Builder conversation_id(String conversation_id) {
            this.conversation_id = conversation_id;
            return this;
        }

        public Builder conversation_short_id(Long conversation_short_id) {
            this.conversation_short_id = conversation_short_id;
            return this;
        }

        public Builder conversation_type(Integer conversation_type) {
            this.conversation_type = conversation_type;
            return this;
        }

        /**
         * Each call creates a new body, so one builder can produce several bodies with different
         * values.
         */
        public GetConversationInfoV2RequestBody build() {
            return new GetConversationInfoV2RequestBody(this);
        }
    }
}
