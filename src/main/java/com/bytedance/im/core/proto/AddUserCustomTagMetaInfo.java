/*
 * Immutable Wire protocol-buffer message carrying a required tag name, a string-to-string ext map
 * and a repeated list of 64-bit conversation short IDs. Instances come from the Builder or from
 * the nested adapter, which fills a Builder and calls build, so the required-field check applies
 * on both paths. The adapter writes fields 1, 2 and 3 and then any unknown fields kept from
 * decoding, so unrecognized data survives a decode-encode round trip. toString renders the fields
 * as Gson JSON under their SerializedName keys.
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
import java.util.Map;

import okio.ByteString;

public final class AddUserCustomTagMetaInfo extends Message<AddUserCustomTagMetaInfo, AddUserCustomTagMetaInfo.Builder> {
  /**
   * Single adapter instance handed to every message the constructors below create.
   */
  public static final ProtoAdapter<AddUserCustomTagMetaInfo> ADAPTER = new ProtoAdapter_AddUserCustomTagMetaInfo();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_TAG_NAME = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  @SerializedName("tag_name")
  public final String tag_name;

  @WireField(
      tag = 2,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @SerializedName("ext")
  public final Map<String, String> ext;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REPEATED
  )
  @SerializedName("init_conv_short_ids")
  public final List<Long> init_conv_short_ids;

  public AddUserCustomTagMetaInfo(String tag_name, Map<String, String> ext, List<Long> init_conv_short_ids) {
    this(tag_name, ext, init_conv_short_ids, ByteString.EMPTY);
  }

  /**
   * The collections are copied into immutable ones, so later changes to the caller's map or list
   * do not reach this message.
   */
  public AddUserCustomTagMetaInfo(String tag_name, Map<String, String> ext, List<Long> init_conv_short_ids, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.tag_name = tag_name;
    this.ext = Internal.immutableCopyOf("ext", ext);
    this.init_conv_short_ids = Internal.immutableCopyOf("init_conv_short_ids", init_conv_short_ids);
  }

  /**
   * The Builder gets mutable copies of the collections plus the unknown fields, so editing it
   * leaves this message unchanged.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.tag_name = tag_name;
    builder.ext = Internal.copyOf("ext", ext);
    builder.init_conv_short_ids = Internal.copyOf("init_conv_short_ids", init_conv_short_ids);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    // The class name is followed directly by Gson's JSON of the object, with no separator.
    return "AddUserCustomTagMetaInfo" + GsonUtil.GSON.toJson(this).toString();
  }

  public static final class Builder extends Message.Builder<AddUserCustomTagMetaInfo, Builder> {
    public String tag_name;

    public Map<String, String> ext;

    public List<Long> init_conv_short_ids;

    /**
     * Starts with empty mutable collections so the decoder can add entries one at a time.
     */
    public Builder() {
      ext = Internal.newMutableMap();
      init_conv_short_ids = Internal.newMutableList();
    }

    public Builder tag_name(String tag_name) {
      this.tag_name = tag_name;
      return this;
    }

    /**
     * Null elements are rejected, and then the caller's map is stored as is; the copy happens in
     * build, through the constructor.
     */
    public Builder ext(Map<String, String> ext) {
      Internal.checkElementsNotNull(ext);
      this.ext = ext;
      return this;
    }

    public Builder init_conv_short_ids(List<Long> init_conv_short_ids) {
      Internal.checkElementsNotNull(init_conv_short_ids);
      this.init_conv_short_ids = init_conv_short_ids;
      return this;
    }

    /**
     * Only tag_name is required; a null one makes build throw, which also makes decoding fail for
     * input without field 1.
     */
    @Override
    public AddUserCustomTagMetaInfo build() {
      if (tag_name == null) {
        throw Internal.missingRequiredFields(tag_name, "tag_name");
      }
      return new AddUserCustomTagMetaInfo(tag_name, ext, init_conv_short_ids, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_AddUserCustomTagMetaInfo extends ProtoAdapter<AddUserCustomTagMetaInfo> {
    /**
     * Map adapter that encodes each ext entry as its own field-2 record with a string key and
     * value.
     */
    private final ProtoAdapter<Map<String, String>> ext = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    public ProtoAdapter_AddUserCustomTagMetaInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, AddUserCustomTagMetaInfo.class);
    }

    /**
     * Must count the same fields encode writes. Example: tag_name "ab" costs 4 bytes (one key
     * byte, one length byte, two data bytes); each ID in field 3 costs one key byte plus its
     * varint, e.g. 2 bytes for 5, while a negative ID takes 11.
     */
    @Override
    public int encodedSize(AddUserCustomTagMetaInfo value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.tag_name)
          + ext.encodedSizeWithTag(2, value.ext)
          + ProtoAdapter.INT64.asRepeated().encodedSizeWithTag(3, value.init_conv_short_ids)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AddUserCustomTagMetaInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.tag_name);
      ext.encodeWithTag(writer, 2, value.ext);
      ProtoAdapter.INT64.asRepeated().encodeWithTag(writer, 3, value.init_conv_short_ids);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AddUserCustomTagMetaInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag returns -1 at the end of the message. Each field-2 occurrence is one
      // map entry merged with putAll, so a repeated key keeps the last value, and each field-3
      // occurrence appends one ID.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.tag_name(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.ext.putAll(ext.decode(reader)); break;
          case 3: builder.init_conv_short_ids.add(ProtoAdapter.INT64.decode(reader)); break;
          // Unknown tags are read with their wire encoding and kept, so encode writes them back.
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
     * Redaction here only drops unknown fields; all declared fields are kept unchanged.
     */
    @Override
    public AddUserCustomTagMetaInfo redact(AddUserCustomTagMetaInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
