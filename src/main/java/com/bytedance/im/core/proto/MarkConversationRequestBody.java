/*
 * Carries one request to apply a mark action to a conversation, identified by a required short id
 * and an optional type, with a list of mark type strings, and converts it to and from protobuf
 * bytes through the Wire library. Instances come from the constructors, from the Builder, or from
 * ADAPTER.decode, which fills a Builder tag by tag and then calls build. Built instances are
 * immutable, and newBuilder copies their fields back out for editing. Fields the decoder does not
 * recognise are kept as unknownFields and written back out by encode.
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

public final class MarkConversationRequestBody extends Message<MarkConversationRequestBody, MarkConversationRequestBody.Builder> {
  private static final long serialVersionUID = 0L;


  /**
   * Single codec for this type, handed to the Message superclass in the constructor so that the
   * base class's serialisation goes through encode and decode below.
   */
  public static final ProtoAdapter<MarkConversationRequestBody> ADAPTER = new ProtoAdapter_MarkConversationRequestBody();

  public static final Long DEFAULT_CONVERSATION_SHORT_ID = 0L;

  public static final Integer DEFAULT_CONVERSATION_TYPE = 0;

  public static final MarkAction DEFAULT_MARK_ACTION = MarkAction.ADD;


  /**
   * Required: build throws if it is null. Encoded as tag 1 with a varint.
   */
  @SerializedName("conversation_short_id")
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REQUIRED
  )
  public final Long conversation_short_id;

  /**
   * 会话类型
   */
  @SerializedName("conversation_type")
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer conversation_type;

  /**
   * 标记动作
   */
  @SerializedName("mark_action")
  @WireField(
      tag = 3,
      adapter = "com.bytedance.im.core.proto.MarkAction#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final MarkAction mark_action;
  /**
   * Each element is written as its own tag-4 field. After construction this is an immutable list.
   */
  @SerializedName("mark_types")
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> mark_types;

  public MarkConversationRequestBody(Long conversation_short_id, Integer conversation_type, MarkAction mark_action, List<String> mark_types) {
    this(conversation_short_id, conversation_type, mark_action, mark_types, ByteString.EMPTY);
  }

  public MarkConversationRequestBody(Long conversation_short_id, Integer conversation_type, MarkAction mark_action, List<String> mark_types, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.conversation_short_id = conversation_short_id;
    this.conversation_type = conversation_type;
    this.mark_action = mark_action;
    // Copies into an immutable list, so changes to the builder's or the caller's list after
    // construction do not reach this message.
    this.mark_types = Internal.immutableCopyOf("mark_types", mark_types);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.conversation_short_id = conversation_short_id;
    builder.conversation_type = conversation_type;
    builder.mark_action = mark_action;
    // A mutable copy lets the builder add or remove entries without touching this message's
    // immutable list.
    builder.mark_types = Internal.copyOf("mark_types", mark_types);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    // The JSON keys come from the @SerializedName values, so the output uses the wire field names.
    return "MarkConversationRequestBody" + GsonUtil.GSON.toJson(this).toString();
  }

  public static final class Builder extends Message.Builder<MarkConversationRequestBody, Builder> {
    public Long conversation_short_id;

    public Integer conversation_type;

    public MarkAction mark_action;

    public List<String> mark_types;

    /**
     * Starts with an empty mutable list so decode can append each tag-4 value straight to it.
     */
    public Builder() {
      mark_types = Internal.newMutableList();
    }

    public Builder conversation_short_id(Long conversation_short_id) {
      this.conversation_short_id = conversation_short_id;
      return this;
    }

    public Builder conversation_type(Integer conversation_type) {
      this.conversation_type = conversation_type;
      return this;
    }

    public Builder mark_action(MarkAction mark_action) {
      this.mark_action = mark_action;
      return this;
    }

    /**
     * Stores the caller's list itself rather than a copy, so edits the caller makes before build
     * still show. A null element is rejected here. The copy is taken only when build calls the
     * constructor.
     */
    public Builder mark_types(List<String> mark_types) {
      Internal.checkElementsNotNull(mark_types);
      this.mark_types = mark_types;
      return this;
    }

    @Override
    public MarkConversationRequestBody build() {
      // Only tags 1 and 3 are checked. A missing conversation_type stays null, and mark_types may
      // be empty.
      if (conversation_short_id == null
          || mark_action == null) {
        throw Internal.missingRequiredFields(conversation_short_id, "conversation_short_id",
            mark_action, "mark_action");
      }
      return new MarkConversationRequestBody(conversation_short_id, conversation_type, mark_action, mark_types, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MarkConversationRequestBody extends ProtoAdapter<MarkConversationRequestBody> {
    public ProtoAdapter_MarkConversationRequestBody() {
      super(FieldEncoding.LENGTH_DELIMITED, MarkConversationRequestBody.class);
    }

    @Override
    public int encodedSize(MarkConversationRequestBody value) {
      // Must account for exactly what encode writes, or any length prefix computed from it will
      // disagree with the bytes. For example, a conversation_short_id of 300 costs one key byte
      // (tag 1, varint) plus two varint bytes, which is 3. Mark types ["ab","c"] cost 1+1+2 plus
      // 1+1+1, which is 7.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.conversation_short_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.conversation_type)
          + MarkAction.ADAPTER.encodedSizeWithTag(3, value.mark_action)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(4, value.mark_types)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MarkConversationRequestBody value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.conversation_short_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.conversation_type);
      MarkAction.ADAPTER.encodeWithTag(writer, 3, value.mark_action);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 4, value.mark_types);
      // Unknown fields are appended after the known ones, so tags this class does not recognise
      // survive a decode and encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MarkConversationRequestBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token returned by beginMessage must be passed to endMessage so the reader closes this
      // message's bounds.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.conversation_short_id(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.conversation_type(ProtoAdapter.INT32.decode(reader)); break;
          case 3: {
            try {
              builder.mark_action(MarkAction.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // A repeated field arrives as one tag per element, so each occurrence appends in wire
          // order.
          case 4: builder.mark_types.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Any other tag is read by its own wire type and stored raw, so the bytes can be
            // re-emitted unchanged.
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
    public MarkConversationRequestBody redact(MarkConversationRequestBody value) {
      Builder builder = value.newBuilder();
      // Removes only the unknown fields. build runs again, so the required-field checks still
      // apply.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
