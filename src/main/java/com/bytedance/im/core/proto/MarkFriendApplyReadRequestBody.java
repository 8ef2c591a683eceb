/*
 * Wraps a single required read index for friend applications and converts it to and from protobuf
 * bytes through Wire. decode fills a Builder from tag 1, keeps any other tag as an unknown field,
 * and build rejects a message with no index.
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

public final class MarkFriendApplyReadRequestBody extends Message<MarkFriendApplyReadRequestBody, MarkFriendApplyReadRequestBody.Builder> {
  private static final long serialVersionUID = 0L;


  public static final ProtoAdapter<MarkFriendApplyReadRequestBody> ADAPTER = new ProtoAdapter_MarkFriendApplyReadRequestBody();

  public static final Long DEFAULT_READINDEX = 0L;

  /**
   * Required, tag 1, a varint int64. The JSON key keeps the capitalised spelling used in the field
   * name.
   */
  @SerializedName("ReadIndex")
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REQUIRED
  )
  public final Long ReadIndex;

  public MarkFriendApplyReadRequestBody(Long ReadIndex) {
    this(ReadIndex, ByteString.EMPTY);
  }

  /**
   * Unknown fields from decoding are passed to the superclass, so encode can write them back
   * unchanged.
   */
  public MarkFriendApplyReadRequestBody(Long ReadIndex, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ReadIndex = ReadIndex;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.ReadIndex = ReadIndex;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    return "MarkFriendApplyReadRequestBody" + GsonUtil.GSON.toJson(this).toString();
  }

  public static final class Builder extends Message.Builder<MarkFriendApplyReadRequestBody, Builder> {
    public Long ReadIndex;

    public Builder ReadIndex(Long ReadIndex) {
      this.ReadIndex = ReadIndex;
      return this;
    }

    @Override
    public MarkFriendApplyReadRequestBody build() {
      // A null index means tag 1 never arrived or was never set. Decoding such bytes fails here
      // with a missing-field exception.
      if (ReadIndex == null) {
        throw Internal.missingRequiredFields(ReadIndex, "ReadIndex");
      }
      return new MarkFriendApplyReadRequestBody(ReadIndex, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MarkFriendApplyReadRequestBody extends ProtoAdapter<MarkFriendApplyReadRequestBody> {
    public ProtoAdapter_MarkFriendApplyReadRequestBody() {
      super(FieldEncoding.LENGTH_DELIMITED, MarkFriendApplyReadRequestBody.class);
    }

    @Override
    public int encodedSize(MarkFriendApplyReadRequestBody value) {
      // For example, a ReadIndex of 5 costs one key byte plus one varint byte, which is 2, plus
      // the size of any unknown fields.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.ReadIndex)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MarkFriendApplyReadRequestBody value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.ReadIndex);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MarkFriendApplyReadRequestBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed to endMessage to close this message's bounds in
      // the reader.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears more than once, each call overwrites the last, so the final value
          // wins.
          case 1: builder.ReadIndex(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Tags other than 1 are decoded by their wire type and kept raw, so the bytes survive
            // a later encode.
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
    public MarkFriendApplyReadRequestBody redact(MarkFriendApplyReadRequestBody value) {
      // Drops only the unknown fields and rebuilds, so the required-index check runs again.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
