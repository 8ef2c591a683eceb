/*
 * Carries a request to mark a set of messages as read in one conversation and converts it to and
 * from protobuf bytes through Wire. The conversation short id is required, while the type and the
 * message id list may be absent or empty. decode appends each tag-3 value to the Builder's list
 * and then calls build, which copies that list into an immutable one. newBuilder hands back a
 * mutable copy for edits, and unknown tags are carried through and re-emitted by encode.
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

public final class MarkMessageReadRequestBody extends Message<MarkMessageReadRequestBody, MarkMessageReadRequestBody.Builder> {
  private static final long serialVersionUID = 0L;


  public static final ProtoAdapter<MarkMessageReadRequestBody> ADAPTER = new ProtoAdapter_MarkMessageReadRequestBody();

  public static final Long DEFAULT_CONVERSATION_SHORT_ID = 0L;

  public static final Integer DEFAULT_CONVERSATION_TYPE = 0;


  /**
   * Required: build throws when it is null. Encoded as tag 1 with a varint.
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
   * Each id is written as its own tag-3 varint field. The list is never null after construction
   * and may be empty.
   */
  @SerializedName("message_ids")
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> message_ids;

  public MarkMessageReadRequestBody(Long conversation_short_id, Integer conversation_type, List<Long> message_ids) {
    this(conversation_short_id, conversation_type, message_ids, ByteString.EMPTY);
  }

  public MarkMessageReadRequestBody(Long conversation_short_id, Integer conversation_type, List<Long> message_ids, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.conversation_short_id = conversation_short_id;
    this.conversation_type = conversation_type;
    // An immutable copy, so later changes to the builder's or the caller's list cannot alter this
    // message.
    this.message_ids = Internal.immutableCopyOf("message_ids", message_ids);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.conversation_short_id = conversation_short_id;
    builder.conversation_type = conversation_type;
    // A mutable copy keeps builder edits away from this message's immutable list.
    builder.message_ids = Internal.copyOf("message_ids", message_ids);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    // The JSON keys come from @SerializedName, so the text matches the wire field names.
    return "MarkMessageReadRequestBody" + GsonUtil.GSON.toJson(this).toString();
  }

  public static final class Builder extends Message.Builder<MarkMessageReadRequestBody, Builder> {
    public Long conversation_short_id;

    public Integer conversation_type;

    public List<Long> message_ids;

    public Builder() {
      // Starts empty and mutable so decode can append ids directly.
      message_ids = Internal.newMutableList();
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
     * Keeps a reference to the caller's list. Null elements are rejected immediately, and the copy
     * is made only when build runs.
     */
    public Builder message_ids(List<Long> message_ids) {
      Internal.checkElementsNotNull(message_ids);
      this.message_ids = message_ids;
      return this;
    }

    @Override
    public MarkMessageReadRequestBody build() {
      // Only conversation_short_id is enforced. A request with no message ids still builds.
      if (conversation_short_id == null) {
        throw Internal.missingRequiredFields(conversation_short_id, "conversation_short_id");
      }
      return new MarkMessageReadRequestBody(conversation_short_id, conversation_type, message_ids, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MarkMessageReadRequestBody extends ProtoAdapter<MarkMessageReadRequestBody> {
    public ProtoAdapter_MarkMessageReadRequestBody() {
      super(FieldEncoding.LENGTH_DELIMITED, MarkMessageReadRequestBody.class);
    }

    @Override
    public int encodedSize(MarkMessageReadRequestBody value) {
      // Must match what encode writes. For example, ids [1, 200] cost 1+1 for the first and 1+2
      // for the second, which is 5, since each element repeats the one-byte key.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.conversation_short_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.conversation_type)
          + ProtoAdapter.INT64.asRepeated().encodedSizeWithTag(3, value.message_ids)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MarkMessageReadRequestBody value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.conversation_short_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.conversation_type);
      // Null optional values are skipped by Wire, so an absent conversation_type writes no bytes.
      ProtoAdapter.INT64.asRepeated().encodeWithTag(writer, 3, value.message_ids);
      // Unknown fields are written last, after the known tags, which lets unrecognised data
      // round-trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MarkMessageReadRequestBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must reach endMessage so the reader closes this message's
      // bounds.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.conversation_short_id(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.conversation_type(ProtoAdapter.INT32.decode(reader)); break;
          // Each tag-3 occurrence appends one id, keeping wire order. Duplicates are kept as they
          // arrive.
          case 3: builder.message_ids.add(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Any other tag is read by its wire type and stored raw for re-encoding.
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
    public MarkMessageReadRequestBody redact(MarkMessageReadRequestBody value) {
      // Removes only the unknown fields. Rebuilding reapplies the required-field check.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
