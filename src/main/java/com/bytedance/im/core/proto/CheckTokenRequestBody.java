/*
 * Carries a required uid and an optional app_id as a protobuf message through Wire. The adapter
 * writes tag 1, then tag 2, then any preserved unknown bytes. Decode refills a Builder, whose
 * build() fails only when uid is missing. newBuilder() copies both values and the unknown fields,
 * so a modified copy keeps data the schema doesn't name.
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

public final class CheckTokenRequestBody extends Message<CheckTokenRequestBody, CheckTokenRequestBody.Builder> {
  public static final ProtoAdapter<CheckTokenRequestBody> ADAPTER = new ProtoAdapter_CheckTokenRequestBody();

  public static final Long DEFAULT_UID = 0L;

  /**
   * Not applied by decode or build: a message without tag 2 has a null app_id, not 0.
   */
  public static final Integer DEFAULT_APP_ID = 0;

  private static final long serialVersionUID = 0L;

  @SerializedName("uid")

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uid;

  /**
   * Has no required label, so null is allowed and is simply left out when encoding.
   */
  @SerializedName("app_id")

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer app_id;

  /**
   * Performs no null checks; a null uid passed here is only caught if the message later goes
   * through build().
   */
  public CheckTokenRequestBody(Long uid, Integer app_id) {
    this(uid, app_id, ByteString.EMPTY);
  }

  public CheckTokenRequestBody(Long uid, Integer app_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uid = uid;
    this.app_id = app_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uid = uid;
    builder.app_id = app_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("CheckTokenRequestBody");
    stringBuilder.append(GsonUtil.GSON.toJson(this).toString());
    return stringBuilder.toString();
  }

  private static final class ProtoAdapter_CheckTokenRequestBody extends ProtoAdapter<CheckTokenRequestBody> {
    public ProtoAdapter_CheckTokenRequestBody() {
      super(FieldEncoding.LENGTH_DELIMITED, CheckTokenRequestBody.class);
    }

    @Override
    public int encodedSize(CheckTokenRequestBody value) {
      // For example, uid 1 with a null app_id gives 2 bytes, because only tag 1 and its one-byte
      // varint are counted; app_id 0 would add 2 more, since a set value is written even when it
      // is zero.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.uid)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.app_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CheckTokenRequestBody value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.uid);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.app_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CheckTokenRequestBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // beginMessage and endMessage bracket the loop, and nextTag returns -1 when this message's
      // bytes run out; a repeated tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uid(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.app_id(ProtoAdapter.INT32.decode(reader)); break;
          // Unrecognized tags are decoded by their wire type and stored as unknown fields, so they
          // are written back out by encode.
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
    public CheckTokenRequestBody redact(CheckTokenRequestBody value) {
      // Only unknown fields are cleared; uid and app_id are kept, and build() re-checks that uid
      // is present.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<CheckTokenRequestBody, Builder> {
    public Long uid;

    public Integer app_id;

    public Builder() {
    }

    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    public Builder app_id(Integer app_id) {
      this.app_id = app_id;
      return this;
    }

    @Override
    public CheckTokenRequestBody build() {
      // app_id may be null; only a missing uid raises the missing-required-fields exception.
      if (uid == null) {
        throw Internal.missingRequiredFields(uid, "uid");
      }
      return new CheckTokenRequestBody(uid, app_id, super.buildUnknownFields());
    }
  }
}
