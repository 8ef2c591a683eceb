/*
 * Carries a request to apply a block action to members of a conversation, encoded as a Wire
 * protobuf message with three required scalars and a repeated list of member ids. Encoding writes
 * fields 1 to 4 in order, then the unknown bytes kept from decoding. Decoding routes each tag into
 * a Builder and collects member ids one element at a time. build() rejects a message missing the
 * conversation id, action or time, while member_id may be empty. newBuilder and the constructor
 * copy the member list between the mutable builder and the message.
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

public final class ConversationAddBlockMemberRequestBody extends Message<ConversationAddBlockMemberRequestBody, ConversationAddBlockMemberRequestBody.Builder> {
    public static final ProtoAdapter<ConversationAddBlockMemberRequestBody> ADAPTER = new ProtoAdapter_ConversationAddBlockMemberRequestBody();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_CONVERSATION_SHORT_ID = 0L;

    /**
     * Protobuf default for block_action; build() does not put it in place of a missing action.
     */
    public static final BlockAction DEFAULT_BLOCK_ACTION = BlockAction.SILENT_MEMBER;

    public static final Long DEFAULT_BLOCK_TIME = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT64",
            label = WireField.Label.REQUIRED
    )
    @SerializedName("conversation_short_id")
    public final Long conversation_short_id;

    @WireField(
            tag = 2,
            adapter = "com.bytedance.im.core.proto.BlockAction#ADAPTER",
            label = WireField.Label.REQUIRED
    )
    @SerializedName("block_action")
    public final BlockAction block_action;

    /**
     * An absent tag 3 leaves this list empty rather than failing the required-field check.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT64",
            label = WireField.Label.REPEATED
    )
    @SerializedName("member_id")
    public final List<Long> member_id;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT64",
            label = WireField.Label.REQUIRED
    )
    @SerializedName("block_time")
    public final Long block_time;

    public ConversationAddBlockMemberRequestBody(Long conversation_short_id, BlockAction block_action, List<Long> member_id, Long block_time) {
        this(conversation_short_id, block_action, member_id, block_time, ByteString.EMPTY);
    }

    public ConversationAddBlockMemberRequestBody(Long conversation_short_id, BlockAction block_action, List<Long> member_id, Long block_time, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_short_id = conversation_short_id;
        this.block_action = block_action;
        // Stored through Internal.immutableCopyOf, so the message keeps its own read-only list
        // rather than the caller's.
        this.member_id = Internal.immutableCopyOf("member_id", member_id);
        this.block_time = block_time;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_short_id = conversation_short_id;
        builder.block_action = block_action;
        // Internal.copyOf gives the builder a mutable list, so edits made through the builder do
        // not reach this message.
        builder.member_id = Internal.copyOf("member_id", member_id);
        builder.block_time = block_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public String toString() {
        return "ConversationAddBlockMemberRequestBody"
                + GsonUtil.GSON.toJson(this).toString();
    }

    private static final class ProtoAdapter_ConversationAddBlockMemberRequestBody extends ProtoAdapter<ConversationAddBlockMemberRequestBody> {
        public ProtoAdapter_ConversationAddBlockMemberRequestBody() {
            super(FieldEncoding.LENGTH_DELIMITED, ConversationAddBlockMemberRequestBody.class);
        }

        public int encodedSize(ConversationAddBlockMemberRequestBody value) {
            // Member ids are unpacked: for member_id [5, 300] the size adds a one-byte key plus
            // one byte for 5, and a key plus two varint bytes for 300, 5 bytes in total.
            return ProtoAdapter.INT64.encodedSizeWithTag(1, value.conversation_short_id)
                    + BlockAction.ADAPTER.encodedSizeWithTag(2, value.block_action)
                    + ProtoAdapter.INT64.asRepeated().encodedSizeWithTag(3, value.member_id)
                    + ProtoAdapter.INT64.encodedSizeWithTag(4, value.block_time)
                    + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, ConversationAddBlockMemberRequestBody value) throws IOException {
            // Fields are written in ascending tag order, then the unknown bytes captured by decode
            // are appended unchanged.
            ProtoAdapter.INT64.encodeWithTag(writer, 1, value.conversation_short_id);
            BlockAction.ADAPTER.encodeWithTag(writer, 2, value.block_action);
            ProtoAdapter.INT64.asRepeated().encodeWithTag(writer, 3, value.member_id);
            ProtoAdapter.INT64.encodeWithTag(writer, 4, value.block_time);
            writer.writeBytes(value.unknownFields());
        }

        public ConversationAddBlockMemberRequestBody decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                switch (tag) {
                    case -1:
                        reader.endMessage(token);
                        return builder.build();
                    case 1:
                        builder.conversation_short_id(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 2:
                        try {
                            builder.block_action(BlockAction.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 3:
                        // Each tag 3 occurrence appends one id, so ids keep their wire order and
                        // duplicates are kept.
                        builder.member_id.add(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 4:
                        builder.block_time(ProtoAdapter.INT64.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * Only unknown fields are cleared; the copied list and all declared fields pass through
         * unchanged.
         */
        public ConversationAddBlockMemberRequestBody redact(ConversationAddBlockMemberRequestBody value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ConversationAddBlockMemberRequestBody, Builder> {
        public Long conversation_short_id;

        public BlockAction block_action;

        /**
         * Starts as an empty mutable list so decode can add to it directly.
         */
        public List<Long> member_id = Internal.newMutableList();

        public Long block_time;

        public Builder conversation_short_id(Long conversation_short_id) {
            this.conversation_short_id = conversation_short_id;
            return this;
        }

        public Builder block_action(BlockAction block_action) {
            this.block_action = block_action;
            return this;
        }

        public Builder member_id(List<Long> member_id) {
            // Rejects a list that holds null elements. The list is stored as given, and the
            // message constructor makes its own copy at build.
            Internal.checkElementsNotNull(member_id);
            this.member_id = member_id;
            return this;
        }

        public Builder block_time(Long block_time) {
            this.block_time = block_time;
            return this;
        }

        public ConversationAddBlockMemberRequestBody build() {
            // All three required scalars are checked together, and the thrown error names
            // whichever are null; an empty member_id is allowed.
            if (conversation_short_id == null || block_action == null || block_time == null) {
                throw Internal.missingRequiredFields(conversation_short_id, "conversation_short_id", block_action, "block_action", block_time, "block_time");
            }
            return new ConversationAddBlockMemberRequestBody(conversation_short_id, block_action, member_id, block_time, super.buildUnknownFields());
        }
    }
}
