/*
 * Pairs a message id with a message version, both required, and converts the pair to and from
 * protobuf bytes through Wire. decode sets each field from tags 1 and 2, stores other tags as
 * unknown fields, and calls build, which fails if either field is missing. newBuilder copies both
 * values and the unknown fields back into a Builder for changes.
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

public final class MarkMessageSuccessInfo extends Message<MarkMessageSuccessInfo, MarkMessageSuccessInfo.Builder> {
  private static final long serialVersionUID = 0L;


  public static final ProtoAdapter<MarkMessageSuccessInfo> ADAPTER = new ProtoAdapter_MarkMessageSuccessInfo();

  public static final Long DEFAULT_MESSAGE_ID = 0L;

  public static final Long DEFAULT_MESSAGE_VERSION = 0L;


  /**
   * Required, tag 1, a varint int64. A negative value takes the full ten-byte varint.
   */
  @SerializedName("message_id")
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REQUIRED
  )
  public final Long message_id;

  /**
   * Required, tag 2, a varint int64. build throws when it is null.
   */
  @SerializedName("message_version")
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REQUIRED
  )
  public final Long message_version;

  public MarkMessageSuccessInfo(Long message_id, Long message_version) {
    this(message_id, message_version, ByteString.EMPTY);
  }

  /**
   * The unknown fields are passed to the superclass so encode can write them after the two known
   * tags.
   */
  public MarkMessageSuccessInfo(Long message_id, Long message_version, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.message_id = message_id;
    this.message_version = message_version;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.message_id = message_id;
    builder.message_version = message_version;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    // The JSON keys come from @SerializedName, giving message_id and message_version.
    return "MarkMessageSuccessInfo" + GsonUtil.GSON.toJson(this).toString();
  }

  public static final class Builder extends Message.Builder<MarkMessageSuccessInfo, Builder> {
    public Long message_id;

    public Long message_version;

    public Builder message_id(Long message_id) {
      this.message_id = message_id;
      return this;
    }

    public Builder message_version(Long message_version) {
      this.message_version = message_version;
      return this;
    }

    @Override
    public MarkMessageSuccessInfo build() {
      // Both fields must be set. The exception names every missing field, so a message lacking
      // both reports both.
      if (message_id == null
          || message_version == null) {
        throw Internal.missingRequiredFields(message_id, "message_id",
            message_version, "message_version");
      }
      return new MarkMessageSuccessInfo(message_id, message_version, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MarkMessageSuccessInfo extends ProtoAdapter<MarkMessageSuccessInfo> {
    public ProtoAdapter_MarkMessageSuccessInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, MarkMessageSuccessInfo.class);
    }

    @Override
    public int encodedSize(MarkMessageSuccessInfo value) {
      // For example, message_id 1 and message_version 128 cost 1+1 and 1+2, which is 5, plus any
      // unknown fields. This must agree with what encode writes.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.message_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.message_version)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MarkMessageSuccessInfo value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.message_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.message_version);
      // Unknown fields are appended last, so unrecognised tags are re-emitted unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MarkMessageSuccessInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessage to close the reader's bounds for
      // this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 or tag 2 overwrites the earlier value, so the last occurrence wins.
          case 1: builder.message_id(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.message_version(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Other tags are decoded by their wire type and kept raw for later encoding.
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
    public MarkMessageSuccessInfo redact(MarkMessageSuccessInfo value) {
      // Clears only the unknown fields. build runs again and still requires both values.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
