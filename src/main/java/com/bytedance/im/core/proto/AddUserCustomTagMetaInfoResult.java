/*
 * Immutable Wire protocol-buffer message holding a required 64-bit tag ID and a repeated list of
 * failed conversation IDs. The Builder collects the values, and build enforces tag_id. The nested
 * adapter decodes by filling a Builder, and encodes field 1, then field 2, then any unknown fields
 * it kept. toString appends Gson's JSON of the object to the class name.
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

public final class AddUserCustomTagMetaInfoResult extends Message<AddUserCustomTagMetaInfoResult, AddUserCustomTagMetaInfoResult.Builder> {
  /**
   * Adapter shared by all instances for encoding, decoding and size computation.
   */
  public static final ProtoAdapter<AddUserCustomTagMetaInfoResult> ADAPTER = new ProtoAdapter_AddUserCustomTagMetaInfoResult();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_TAG_ID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REQUIRED
  )
  @SerializedName("tag_id")
  public final Long tag_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REPEATED
  )
  @SerializedName("failed_conversation_ids")
  public final List<Long> failed_conversation_ids;

  public AddUserCustomTagMetaInfoResult(Long tag_id, List<Long> failed_conversation_ids) {
    this(tag_id, failed_conversation_ids, ByteString.EMPTY);
  }

  /**
   * The list is copied into an immutable one, so changing the caller's list later has no effect
   * here.
   */
  public AddUserCustomTagMetaInfoResult(Long tag_id, List<Long> failed_conversation_ids, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.tag_id = tag_id;
    this.failed_conversation_ids = Internal.immutableCopyOf("failed_conversation_ids", failed_conversation_ids);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.tag_id = tag_id;
    builder.failed_conversation_ids = Internal.copyOf("failed_conversation_ids", failed_conversation_ids);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    return "AddUserCustomTagMetaInfoResult" + GsonUtil.GSON.toJson(this).toString();
  }

  public static final class Builder extends Message.Builder<AddUserCustomTagMetaInfoResult, Builder> {
    public Long tag_id;

    public List<Long> failed_conversation_ids;

    /**
     * The list starts empty and mutable so decode can append IDs one at a time.
     */
    public Builder() {
      failed_conversation_ids = Internal.newMutableList();
    }

    public Builder tag_id(Long tag_id) {
      this.tag_id = tag_id;
      return this;
    }

    /**
     * Null elements are rejected; the list reference itself is stored and copied only when build
     * calls the constructor.
     */
    public Builder failed_conversation_ids(List<Long> failed_conversation_ids) {
      Internal.checkElementsNotNull(failed_conversation_ids);
      this.failed_conversation_ids = failed_conversation_ids;
      return this;
    }

    /**
     * A null tag_id makes build throw, so decoded input without field 1 fails too; an empty
     * failure list is allowed.
     */
    @Override
    public AddUserCustomTagMetaInfoResult build() {
      if (tag_id == null) {
        throw Internal.missingRequiredFields(tag_id, "tag_id");
      }
      return new AddUserCustomTagMetaInfoResult(tag_id, failed_conversation_ids, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_AddUserCustomTagMetaInfoResult extends ProtoAdapter<AddUserCustomTagMetaInfoResult> {
    public ProtoAdapter_AddUserCustomTagMetaInfoResult() {
      super(FieldEncoding.LENGTH_DELIMITED, AddUserCustomTagMetaInfoResult.class);
    }

    /**
     * Has to add up the same fields encode writes. Example: tag_id 0 takes 2 bytes (key byte 8,
     * varint 0); two failed IDs, 7 and 300, take 2 + 3 = 5 bytes, each with its own key byte.
     */
    @Override
    public int encodedSize(AddUserCustomTagMetaInfoResult value) {
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.tag_id)
          + ProtoAdapter.INT64.asRepeated().encodedSizeWithTag(2, value.failed_conversation_ids)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AddUserCustomTagMetaInfoResult value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.tag_id);
      ProtoAdapter.INT64.asRepeated().encodeWithTag(writer, 2, value.failed_conversation_ids);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AddUserCustomTagMetaInfoResult decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1. A repeated field 1 keeps the last value, and each field-2
      // occurrence appends one ID in wire order.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.tag_id(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.failed_conversation_ids.add(ProtoAdapter.INT64.decode(reader)); break;
          // Unrecognized tags are kept as unknown fields, so encode can write them back.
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

    /**
     * Only unknown fields are removed; tag_id and the ID list pass through unchanged.
     */
    @Override
    public AddUserCustomTagMetaInfoResult redact(AddUserCustomTagMetaInfoResult value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
