/*
 * Holds a request to apply one update action to a list of user ids in a conversation, which is
 * given by its short id and an optional type; Wire encodes and decodes it as protobuf. Decoding
 * fills a Builder field by field and appends each user id as it arrives. build() demands
 * conv_short_id and update_action, while conversation_type may stay null and user_ids may stay
 * empty. The message keeps an unmodifiable copy of the id list and newBuilder() hands back a
 * mutable copy, so edits on a builder never reach an existing message.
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

public final class BatchUpdateBlockConversationWhiteMemberListRequestBody extends Message<BatchUpdateBlockConversationWhiteMemberListRequestBody, BatchUpdateBlockConversationWhiteMemberListRequestBody.Builder> {
  public static final ProtoAdapter<BatchUpdateBlockConversationWhiteMemberListRequestBody> ADAPTER = new ProtoAdapter_BatchUpdateBlockConversationWhiteMemberListRequestBody();

  public static final Long DEFAULT_CONV_SHORT_ID = 0L;

  public static final Integer DEFAULT_CONVERSATION_TYPE = 0;

  /**
   * Decode and build never fall back to this value. A message with no tag 4, or with only action
   * numbers the enum doesn't define there, has no update_action, and build() rejects it.
   */
  public static final updateBlockConversationWhiteMemberListAction DEFAULT_UPDATE_ACTION = updateBlockConversationWhiteMemberListAction.Add;

  private static final long serialVersionUID = 0L;

  @SerializedName("conv_short_id")

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REQUIRED
  )
  public final Long conv_short_id;

  /**
   * This field has no required label, so build() accepts null, and encode then writes nothing for
   * tag 2.
   */
  @SerializedName("conversation_type")

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer conversation_type;

  /**
   * A repeated field: encode writes one tagged entry per id, so an empty list adds no bytes.
   */
  @SerializedName("user_ids")

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> user_ids;

  @SerializedName("update_action")

  @WireField(
      tag = 4,
      adapter = "com.bytedance.im.core.proto.updateBlockConversationWhiteMemberListAction#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final updateBlockConversationWhiteMemberListAction update_action;

  public BatchUpdateBlockConversationWhiteMemberListRequestBody(Long conv_short_id, Integer conversation_type, List<Long> user_ids, updateBlockConversationWhiteMemberListAction update_action) {
    this(conv_short_id, conversation_type, user_ids, update_action, ByteString.EMPTY);
  }

  public BatchUpdateBlockConversationWhiteMemberListRequestBody(Long conv_short_id, Integer conversation_type, List<Long> user_ids, updateBlockConversationWhiteMemberListAction update_action, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.conv_short_id = conv_short_id;
    this.conversation_type = conversation_type;
    // Stores an unmodifiable copy, so later changes to the caller's or the builder's list don't
    // alter this message.
    this.user_ids = Internal.immutableCopyOf("user_ids", user_ids);
    this.update_action = update_action;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.conv_short_id = conv_short_id;
    builder.conversation_type = conversation_type;
    // The builder gets a mutable copy, so it can append ids without touching this message's
    // unmodifiable list.
    builder.user_ids = Internal.copyOf("user_ids", user_ids);
    builder.update_action = update_action;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

 

  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("BatchUpdateBlockConversationWhiteMemberListRequestBody");
    stringBuilder.append(GsonUtil.GSON.toJson(this).toString());
    return stringBuilder.toString();
  }

  private static final class ProtoAdapter_BatchUpdateBlockConversationWhiteMemberListRequestBody extends ProtoAdapter<BatchUpdateBlockConversationWhiteMemberListRequestBody> {
    public ProtoAdapter_BatchUpdateBlockConversationWhiteMemberListRequestBody() {
      super(FieldEncoding.LENGTH_DELIMITED, BatchUpdateBlockConversationWhiteMemberListRequestBody.class);
    }

    @Override
    public int encodedSize(BatchUpdateBlockConversationWhiteMemberListRequestBody value) {
      // For example, conv_short_id 5 adds 2 bytes, and an update_action whose number is below 128
      // adds 2. user_ids [7, 300] add 2 + 3 bytes, because 300 needs two varint bytes. A null
      // conversation_type adds nothing.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.conv_short_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.conversation_type)
          + ProtoAdapter.INT64.asRepeated().encodedSizeWithTag(3, value.user_ids)
          + updateBlockConversationWhiteMemberListAction.ADAPTER.encodedSizeWithTag(4, value.update_action)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BatchUpdateBlockConversationWhiteMemberListRequestBody value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.conv_short_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.conversation_type);
      // The list is not packed: each id is written with its own tag 3, matching the one-id-per-tag
      // decode below.
      ProtoAdapter.INT64.asRepeated().encodeWithTag(writer, 3, value.user_ids);
      updateBlockConversationWhiteMemberListAction.ADAPTER.encodeWithTag(writer, 4, value.update_action);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BatchUpdateBlockConversationWhiteMemberListRequestBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.conv_short_id(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.conversation_type(ProtoAdapter.INT32.decode(reader)); break;
          // Each tag-3 occurrence carries one id, which is appended to the list the Builder
          // constructor created.
          case 3: builder.user_ids.add(ProtoAdapter.INT64.decode(reader)); break;
          case 4: {
            // An action number the enum doesn't define throws EnumConstantNotFoundException. The
            // raw number is then kept as an unknown varint on tag 4, so re-encoding still emits
            // it, but update_action stays unset unless another tag 4 sets it.
            try {
              builder.update_action(updateBlockConversationWhiteMemberListAction.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public BatchUpdateBlockConversationWhiteMemberListRequestBody redact(BatchUpdateBlockConversationWhiteMemberListRequestBody value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<BatchUpdateBlockConversationWhiteMemberListRequestBody, Builder> {
    public Long conv_short_id;

    public Integer conversation_type;

    public List<Long> user_ids;

    public updateBlockConversationWhiteMemberListAction update_action;

    public Builder() {
      // Starts with an empty mutable list so decode can append ids straight away.
      user_ids = Internal.newMutableList();
    }

    public Builder conv_short_id(Long conv_short_id) {
      this.conv_short_id = conv_short_id;
      return this;
    }

    public Builder conversation_type(Integer conversation_type) {
      this.conversation_type = conversation_type;
      return this;
    }

    public Builder user_ids(List<Long> user_ids) {
      // Throws on a null element; the list itself is stored as given and is only copied when
      // build() constructs the message.
      Internal.checkElementsNotNull(user_ids);
      this.user_ids = user_ids;
      return this;
    }

    public Builder update_action(updateBlockConversationWhiteMemberListAction update_action) {
      this.update_action = update_action;
      return this;
    }

    @Override
    public BatchUpdateBlockConversationWhiteMemberListRequestBody build() {
      // conversation_type and user_ids are not checked here; if both required fields are null, the
      // exception names both.
      if (conv_short_id == null
          || update_action == null) {
        throw Internal.missingRequiredFields(conv_short_id, "conv_short_id",
            update_action, "update_action");
      }
      return new BatchUpdateBlockConversationWhiteMemberListRequestBody(conv_short_id, conversation_type, user_ids, update_action, super.buildUnknownFields());
    }
  }
}
