/*
 * Defines an immutable Wire protobuf message that carries a conversation short id, a block action
 * and a list of member ids, together with its binary adapter and a builder. Encoding writes tags
 * 1, 2 and 3 in that order and then any retained unknown bytes. Decoding fills a Builder tag by
 * tag and calls build when the message ends. Because build insists on both required fields,
 * decoding input that lacks tag 1 or tag 2 throws instead of returning a partial message.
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
import java.util.List;

import okio.ByteString;

public final class ConversationDelBlockMemberRequestBody extends Message<ConversationDelBlockMemberRequestBody, ConversationDelBlockMemberRequestBody.Builder> {
    /**
     * Shared adapter that the constructor hands to the Message superclass, and the one used for
     * encoding, decoding and redaction.
     */
    public static final ProtoAdapter<ConversationDelBlockMemberRequestBody> ADAPTER = new ProtoAdapter_ConversationDelBlockMemberRequestBody();
    public static final Long DEFAULT_CONVERSATION_SHORT_ID = 0L;
    public static final BlockAction DEFAULT_BLOCK_ACTION = BlockAction.SILENT_MEMBER;
    private static final long serialVersionUID = 0;

    /**
     * Required tag 1; the SerializedName value is the JSON key that toString emits.
     */
    @SerializedName("conversation_short_id")
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT64",
            label = WireField.Label.REQUIRED
    )
    public final Long conversation_short_id;

    @SerializedName("block_action")
    @WireField(
            tag = 2,
            adapter = "com.bytedance.im.core.proto.BlockAction#ADAPTER",
            label = WireField.Label.REQUIRED
    )
    public final BlockAction block_action;

    /**
     * Repeated tag 3, encoded through asRepeated as one tagged INT64 per element; an empty list
     * writes nothing.
     */
    @SerializedName("member_id")
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT64",
            label = WireField.Label.REPEATED
    )
    public final List<Long> member_id;

    public ConversationDelBlockMemberRequestBody(Long conversation_short_id, BlockAction block_action, List<Long> member_id) {
        this(conversation_short_id, block_action, member_id, ByteString.EMPTY);
    }

    public ConversationDelBlockMemberRequestBody(Long conversation_short_id, BlockAction block_action, List<Long> member_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_short_id = conversation_short_id;
        this.block_action = block_action;
        // Takes an unmodifiable copy, so later changes to the caller's or builder's list do not
        // reach this message.
        this.member_id = Internal.immutableCopyOf("member_id", member_id);
    }

    public ConversationDelBlockMemberRequestBody.Builder newBuilder() {
        ConversationDelBlockMemberRequestBody.Builder builder = new ConversationDelBlockMemberRequestBody.Builder();
        builder.conversation_short_id = this.conversation_short_id;
        builder.block_action = this.block_action;
        // Gives the builder its own mutable copy, so edits made through the builder leave this
        // instance unchanged.
        builder.member_id = Internal.copyOf("member_id", this.member_id);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public String toString() {
        // Produces the class name followed by Gson JSON keyed by the SerializedName values, e.g.
        // ConversationDelBlockMemberRequestBody{"conversation_short_id":5,...}.
        return "ConversationDelBlockMemberRequestBody" + GsonUtil.GSON.toJson(this).toString();
    }

    private static final class ProtoAdapter_ConversationDelBlockMemberRequestBody extends ProtoAdapter<ConversationDelBlockMemberRequestBody> {
        public ProtoAdapter_ConversationDelBlockMemberRequestBody() {
            super(FieldEncoding.LENGTH_DELIMITED, ConversationDelBlockMemberRequestBody.class);
        }

        public int encodedSize(ConversationDelBlockMemberRequestBody value) {
            // Must equal the byte count that encode writes; each part adds its tag and value
            // sizes, and an empty member list adds zero.
            return ProtoAdapter.INT64.encodedSizeWithTag(1, value.conversation_short_id)
                    + BlockAction.ADAPTER.encodedSizeWithTag(2, value.block_action)
                    + ProtoAdapter.INT64.asRepeated().encodedSizeWithTag(3, value.member_id)
                    + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, ConversationDelBlockMemberRequestBody value) throws IOException {
            ProtoAdapter.INT64.encodeWithTag(writer, 1, value.conversation_short_id);
            BlockAction.ADAPTER.encodeWithTag(writer, 2, value.block_action);
            ProtoAdapter.INT64.asRepeated().encodeWithTag(writer, 3, value.member_id);
            // Unknown fields go last, so a decoded-then-encoded message still carries fields this
            // class does not model.
            writer.writeBytes(value.unknownFields());
        }

        public ConversationDelBlockMemberRequestBody decode(ProtoReader reader) throws IOException {
            ConversationDelBlockMemberRequestBody.Builder builder = new ConversationDelBlockMemberRequestBody.Builder();
            long token = reader.beginMessage();

            // Each pass consumes exactly one field; the loops are left only through the return
            // once nextTag reports -1.
            while(true) {
                while(true) {
                    int tag = reader.nextTag();
                    if (tag == -1) {
                        reader.endMessage(token);
                        // build throws here if tag 1 or tag 2 never appeared in the input.
                        return builder.build();
                    }

                    switch(tag) {
                        case 1:
                            // A repeated tag 1 overwrites the earlier value, so the last
                            // occurrence wins.
                            builder.conversation_short_id(ProtoAdapter.INT64.decode(reader));
                            break;
                        case 2:
                            try {
                                builder.block_action(BlockAction.ADAPTER.decode(reader));
                            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                                // unknown enum values are kept as raw varints
                                builder.addUnknownField(tag, FieldEncoding.VARINT, (long)e.value);
                            }
                            break;
                        case 3:
                            // Appends once per occurrence, e.g. three tag-3 entries with values 7,
                            // 8 and 9 yield the list [7, 8, 9] in wire order.
                            builder.member_id.add(ProtoAdapter.INT64.decode(reader));
                            break;
                        default:
                            // Unrecognised tags are read raw by their wire encoding and stored so
                            // that encode can emit them again.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                            builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
        }

        /**
         * Only unknown fields are stripped; no field here is marked redacted, so all known values
         * survive.
         */
        public ConversationDelBlockMemberRequestBody redact(ConversationDelBlockMemberRequestBody value) {
            ConversationDelBlockMemberRequestBody.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ConversationDelBlockMemberRequestBody, ConversationDelBlockMemberRequestBody.Builder> {
        public Long conversation_short_id;
        public BlockAction block_action;
        /**
         * Starts as an empty mutable list so that decode can append to it directly.
         */
        public List<Long> member_id = Internal.newMutableList();

        public Builder() {
        }

        public ConversationDelBlockMemberRequestBody.Builder conversation_short_id(Long conversation_short_id) {
            this.conversation_short_id = conversation_short_id;
            return this;
        }

        public ConversationDelBlockMemberRequestBody.Builder block_action(BlockAction block_action) {
            this.block_action = block_action;
            return this;
        }

        /**
         * Replaces the list outright without copying and rejects null elements; the copy happens
         * only when the message is constructed.
         */
        public ConversationDelBlockMemberRequestBody.Builder member_id(List<Long> member_id) {
            Internal.checkElementsNotNull(member_id);
            this.member_id = member_id;
            return this;
        }

        public ConversationDelBlockMemberRequestBody build() {
            // member_id may stay empty, while a null id or action makes missingRequiredFields
            // build an exception naming whichever of the two is absent.
            if (this.conversation_short_id != null && this.block_action != null) {
                return new ConversationDelBlockMemberRequestBody(this.conversation_short_id, this.block_action, this.member_id, super.buildUnknownFields());
            } else {
                throw Internal.missingRequiredFields(this.conversation_short_id, "conversation_short_id", this.block_action, "block_action");
            }
        }
    }
}
