/*
 * Immutable protobuf request that identifies a conversation by a short id and an optional type,
 * and carries a receiver index. It is assembled through the nested Builder and converted by the
 * private adapter in ADAPTER. The Builder checks at build() time that the short id and the
 * receiver index are present, whether the values came from setters or from decode, while
 * conversation_type may stay null. Decoding routes tags 1 to 3 into the builder and keeps any
 * other tag as an unknown field, which encode writes back after the known fields.
 */
package com.bytedance.im.core.proto;

import com.bytedance.im.core.internal.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class MarkConversationMessageReadRequestBody extends Message<MarkConversationMessageReadRequestBody, MarkConversationMessageReadRequestBody.Builder> {
    public static final ProtoAdapter<MarkConversationMessageReadRequestBody> ADAPTER = new ProtoAdapter_MarkConversationMessageReadRequestBody();

    public static final Long DEFAULT_CONVERSATION_SHORT_ID = 0L;
    public static final Integer DEFAULT_CONVERSATION_TYPE = 0;
    public static final Long DEFAULT_RECEIVER_INDEX = 0L;
    private static final long serialVersionUID = 0L;
    @SerializedName("conversation_short_id")
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT64",
            label = WireField.Label.REQUIRED,
            tag = 1
    )
    public final Long conversation_short_id;
    /**
     * This field has no REQUIRED label, so build() accepts null here, while tags 1 and 3 must be
     * set.
     */
    @SerializedName("conversation_type")
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            tag = 2
    )
    public final Integer conversation_type;
    @SerializedName("receiver_index")
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT64",
            label = WireField.Label.REQUIRED,
            tag = 3
    )
    public final Long receiver_index;

    /**
     * Attaches no unknown fields and runs no presence check, unlike Builder.build().
     */
    public MarkConversationMessageReadRequestBody(Long conversation_short_id, Integer conversation_type, Long receiver_index) {
        this(conversation_short_id, conversation_type, receiver_index, ByteString.EMPTY);
    }

    public MarkConversationMessageReadRequestBody(Long conversation_short_id, Integer conversation_type, Long receiver_index, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_short_id = conversation_short_id;
        this.conversation_type = conversation_type;
        this.receiver_index = receiver_index;
    }

    /**
     * Copies every field and the unknown bytes so the builder can be edited without affecting this
     * instance. redact builds from such a copy.
     */
    public MarkConversationMessageReadRequestBody.Builder newBuilder() {
        MarkConversationMessageReadRequestBody.Builder builder = new MarkConversationMessageReadRequestBody.Builder();
        builder.conversation_short_id = this.conversation_short_id;
        builder.conversation_type = this.conversation_type;
        builder.receiver_index = this.receiver_index;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    /**
     * Gson uses the SerializedName keys, so the text is the class name followed by a JSON object
     * of the three fields.
     */
    public String toString() {
        return "MarkConversationMessageReadRequestBody" + GsonUtil.GSON.toJson(this).toString();
    }

    /**
     * decode fills these fields as tags arrive. Each setter overwrites the earlier value and
     * returns the builder so calls can be chained.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<MarkConversationMessageReadRequestBody, MarkConversationMessageReadRequestBody.Builder> {
        public Long conversation_short_id;
        public Integer conversation_type;
        public Long receiver_index;

        public Builder() {
        }

        public MarkConversationMessageReadRequestBody.Builder conversation_short_id(Long conversation_short_id) {
            this.conversation_short_id = conversation_short_id;
            return this;
        }

        public MarkConversationMessageReadRequestBody.Builder conversation_type(Integer conversation_type) {
            this.conversation_type = conversation_type;
            return this;
        }

        public MarkConversationMessageReadRequestBody.Builder receiver_index(Long receiver_index) {
            this.receiver_index = receiver_index;
            return this;
        }

        public MarkConversationMessageReadRequestBody build() {
            // conversation_type is not checked. A builder given only conversation_short_id 100 and
            // receiver_index 300 builds a message with a null type. Leaving receiver_index null
            // throws, and the exception names receiver_index.
            if (this.conversation_short_id != null && this.receiver_index != null) {
                return new MarkConversationMessageReadRequestBody(this.conversation_short_id, this.conversation_type, this.receiver_index, super.buildUnknownFields());
            } else {
                throw Internal.missingRequiredFields(this.conversation_short_id, "conversation_short_id", this.receiver_index, "receiver_index");
            }
        }
    }

    private static final class ProtoAdapter_MarkConversationMessageReadRequestBody extends ProtoAdapter<MarkConversationMessageReadRequestBody> {
        public ProtoAdapter_MarkConversationMessageReadRequestBody() {
            super(FieldEncoding.LENGTH_DELIMITED, MarkConversationMessageReadRequestBody.class);
        }

        public int encodedSize(MarkConversationMessageReadRequestBody value) {
            // For the example above, short id 100 takes 2 bytes (one tag byte and one varint byte)
            // and receiver_index 300 takes 3 bytes, because its varint needs two bytes. Wire
            // counts the null type as zero bytes, giving 5 in total plus unknown fields.
            return ProtoAdapter.INT64.encodedSizeWithTag(1, value.conversation_short_id) + ProtoAdapter.INT32.encodedSizeWithTag(2, value.conversation_type) + ProtoAdapter.INT64.encodedSizeWithTag(3, value.receiver_index) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, MarkConversationMessageReadRequestBody value) throws IOException {
            ProtoAdapter.INT64.encodeWithTag(writer, 1, value.conversation_short_id);
            // A null conversation_type writes nothing for tag 2, so the encoded bytes simply lack
            // that field.
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.conversation_type);
            ProtoAdapter.INT64.encodeWithTag(writer, 3, value.receiver_index);
            writer.writeBytes(value.unknownFields());
        }

        public MarkConversationMessageReadRequestBody decode(ProtoReader reader) throws IOException {
            MarkConversationMessageReadRequestBody.Builder builder = new MarkConversationMessageReadRequestBody.Builder();
            long token = reader.beginMessage();

            while(true) {
                // A -1 from nextTag means this message's bytes are used up. endMessage must
                // receive the token from beginMessage before build() validates the result.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        builder.conversation_short_id(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 2:
                        // If tag 2 is absent, the built message keeps conversation_type null;
                        // nothing here substitutes DEFAULT_CONVERSATION_TYPE.
                        builder.conversation_type(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 3:
                        builder.receiver_index(ProtoAdapter.INT64.decode(reader));
                        break;
                    default:
                        // Tags other than 1 to 3 are read with the raw adapter for their wire
                        // encoding and kept, so re-encoding does not lose them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        /**
         * Only unknown fields are removed, and the three known values pass through unchanged.
         * build() still requires the short id and the receiver index.
         */
        public MarkConversationMessageReadRequestBody redact(MarkConversationMessageReadRequestBody value) {
            MarkConversationMessageReadRequestBody.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
