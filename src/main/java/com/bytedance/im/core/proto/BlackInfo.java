/*
 * Represents one entry with a required user id and an optional string-to-string ext map, converted
 * to and from protobuf with Wire. The adapter holds one map adapter, which writes each ext pair as
 * its own tag-2 record and merges those records back during decode. Each message holds an
 * unmodifiable copy of the map, while newBuilder() and the Builder work on mutable maps.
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
import java.util.Map;

import okio.ByteString;

public final class BlackInfo extends Message<BlackInfo, BlackInfo.Builder> {
  public static final ProtoAdapter<BlackInfo> ADAPTER = new ProtoAdapter_BlackInfo();

  public static final Long DEFAULT_USER_ID = 0L;

  private static final long serialVersionUID = 0L;

  @SerializedName("user_id")

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REQUIRED
  )
  public final Long user_id;

  @SerializedName("ext")

  @WireField(
      tag = 2,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> ext;

  public BlackInfo(Long user_id, Map<String, String> ext) {
    this(user_id, ext, ByteString.EMPTY);
  }

  public BlackInfo(Long user_id, Map<String, String> ext, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    // An unmodifiable copy, so changes to the builder's or caller's map afterwards don't reach
    // this message.
    this.ext = Internal.immutableCopyOf("ext", ext);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    // A mutable copy, letting the builder add or remove entries without affecting this message.
    builder.ext = Internal.copyOf("ext", ext);
    builder.addUnknownFields(unknownFields());
    return builder;
  }



  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("BlackInfo");
    stringBuilder.append(GsonUtil.GSON.toJson(this).toString());
    return stringBuilder.toString();
  }

  private static final class ProtoAdapter_BlackInfo extends ProtoAdapter<BlackInfo> {
    /**
     * Built once per adapter; every ext pair becomes a separate length-delimited entry holding a
     * string key and a string value.
     */
    private final ProtoAdapter<Map<String, String>> ext = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    public ProtoAdapter_BlackInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, BlackInfo.class);
    }

    @Override
    public int encodedSize(BlackInfo value) {
      // For example, user_id 42 takes 2 bytes. ext {"a": "b"} takes 8: a tag and length byte for
      // the entry, then a tag, a length and one byte each for the key and the value.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.user_id)
          + ext.encodedSizeWithTag(2, value.ext)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BlackInfo value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.user_id);
      ext.encodeWithTag(writer, 2, value.ext);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BlackInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.INT64.decode(reader)); break;
          // Each tag-2 record decodes to a one-entry map that is merged in, so a repeated key
          // keeps the later value.
          case 2: builder.ext.putAll(ext.decode(reader)); break;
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
    public BlackInfo redact(BlackInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<BlackInfo, Builder> {
    public Long user_id;

    public Map<String, String> ext;

    public Builder() {
      // Starts with an empty mutable map so decode can merge entries without a null check.
      ext = Internal.newMutableMap();
    }

    public Builder user_id(Long user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder ext(Map<String, String> ext) {
      // Throws on a null key or value; the map is stored as given and only copied in build().
      Internal.checkElementsNotNull(ext);
      this.ext = ext;
      return this;
    }

    @Override
    public BlackInfo build() {
      // ext is not checked, so an empty map is accepted and encodes to no bytes.
      if (user_id == null) {
        throw Internal.missingRequiredFields(user_id, "user_id");
      }
      return new BlackInfo(user_id, ext, super.buildUnknownFields());
    }
  }
}
