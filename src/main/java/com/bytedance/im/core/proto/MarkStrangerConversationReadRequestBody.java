/*
 * Immutable request body carrying one conversation short id. It is created through its Builder and
 * serialized by Gson under the key conversation_short_id.
 */
package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;

public final class MarkStrangerConversationReadRequestBody {
    @SerializedName("conversation_short_id")
    public final Long conversation_short_id;

    /**
     * Package-private, so code outside the package can only create it through the Builder; a null
     * id is stored as given.
     */
    MarkStrangerConversationReadRequestBody(Long conversation_short_id) {
        this.conversation_short_id = conversation_short_id;
    }

    public static final class Builder {
        Long conversation_short_id;

        public Builder conversation_short_id(Long conversation_short_id) {
            this.conversation_short_id = conversation_short_id;
            return this;
        }

        public MarkStrangerConversationReadRequestBody build() {
            return new MarkStrangerConversationReadRequestBody(conversation_short_id);
        }
    }
}
