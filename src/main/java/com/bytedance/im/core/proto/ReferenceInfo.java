/*
 * Immutable Gson model of a quoted message. It is made by filling a Builder and calling build,
 * which copies the Builder's five fields into final fields in one step.
 */
package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The message that a message quotes: its id, type, state, a hint text and ext.
 */
public final class ReferenceInfo {
    @SerializedName("referenced_message_id")
    public final Long referenced_message_id;
    /**
     * This type is a Long, while MessageBody holds message_type as an Integer, so values must be
     * widened when copied across.
     */
    @SerializedName("ref_message_type")
    public final Long ref_message_type;
    /**
     * Unlike the other fields this is an enum, so a default Gson writes the constant name, such as
     * RECALLED, not its wire number.
     */
    @SerializedName("referenced_message_status")
    public final MessageStatus referenced_message_status;
    @SerializedName("hint")
    public final String hint;
    @SerializedName("ext")
    public final Map<String, String> ext;

    /**
     * Takes the Builder's values at this moment, so later setter calls on the Builder do not
     * change this object. The ext map reference is still shared.
     */
    ReferenceInfo(Builder b) {
        referenced_message_id = b.referenced_message_id;
        ref_message_type = b.ref_message_type;
        referenced_message_status = b.referenced_message_status;
        hint = b.hint;
        ext = b.ext;
    }

    public static final class Builder {
        Long referenced_message_id;
        Long ref_message_type;
        MessageStatus referenced_message_status;
        String hint;
        Map<String, String> ext;

        public Builder referenced_message_id(Long id) {
            referenced_message_id = id;
            return this;
        }

        public Builder ref_message_type(Long type) {
            ref_message_type = type;
            return this;
        }

        public Builder referenced_message_status(MessageStatus status) {
            referenced_message_status = status;
            return this;
        }

        public Builder hint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder ext(Map<String, String> ext) {
            this.ext = ext;
            return this;
        }

        public ReferenceInfo build() {
            return new ReferenceInfo(this);
        }
    }
}
