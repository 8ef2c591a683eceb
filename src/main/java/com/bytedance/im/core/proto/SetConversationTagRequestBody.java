/*
 * Carries a request to set or remove conversation tags as a protobuf message: three repeated int64
 * id lists (fields 1, 2 and 4) and a required boolean, is_unset (field 3). The private adapter
 * encodes and decodes wire bytes, appending repeated values and unknown fields into a Builder.
 * Builder.build checks is_unset and freezes the lists into the immutable message. newBuilder
 * reverses this by copying each list back into a mutable one, so a message can be changed and
 * rebuilt without altering the original.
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

public final class SetConversationTagRequestBody extends Message<SetConversationTagRequestBody, SetConversationTagRequestBody.Builder> {
  public static final ProtoAdapter<SetConversationTagRequestBody> ADAPTER = new ProtoAdapter_SetConversationTagRequestBody();

  private static final long serialVersionUID = 0L;

  public static final Boolean DEFAULT_IS_UNSET = false;

  /**
   * 标签ID列表
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REPEATED
  )
  @SerializedName("tag_ids")
  public final List<Long> tag_ids;

  /**
   * 会话ID列表
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REPEATED
  )
  @SerializedName("conv_short_ids")
  public final List<Long> conv_short_ids;

  /**
   * 是否取消，true为取消，false为设置
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  @SerializedName("is_unset")
  public final Boolean is_unset;

  /**
   * 用户可自定义的tag
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REPEATED
  )
  @SerializedName("user_custom_tag_ids")
  public final List<Long> user_custom_tag_ids;

  public SetConversationTagRequestBody(List<Long> tag_ids, List<Long> conv_short_ids, Boolean is_unset, List<Long> user_custom_tag_ids) {
    this(tag_ids, conv_short_ids, is_unset, user_custom_tag_ids, ByteString.EMPTY);
  }

  public SetConversationTagRequestBody(List<Long> tag_ids, List<Long> conv_short_ids, Boolean is_unset, List<Long> user_custom_tag_ids, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Each list is frozen as an immutable copy, so the message does not change if the caller later
    // alters the lists it passed in.
    this.tag_ids = Internal.immutableCopyOf("tag_ids", tag_ids);
    this.conv_short_ids = Internal.immutableCopyOf("conv_short_ids", conv_short_ids);
    this.is_unset = is_unset;
    this.user_custom_tag_ids = Internal.immutableCopyOf("user_custom_tag_ids", user_custom_tag_ids);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Mutable copies let the Builder be edited without touching this instance.
    builder.tag_ids = Internal.copyOf("tag_ids", tag_ids);
    builder.conv_short_ids = Internal.copyOf("conv_short_ids", conv_short_ids);
    builder.is_unset = is_unset;
    builder.user_custom_tag_ids = Internal.copyOf("user_custom_tag_ids", user_custom_tag_ids);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    // Output is the class name followed by the Gson JSON of the fields, keyed by their
    // @SerializedName names.
    return "SetConversationTagRequestBody" + GsonUtil.GSON.toJson(this).toString();
  }

  private static final class ProtoAdapter_SetConversationTagRequestBody extends ProtoAdapter<SetConversationTagRequestBody> {
    public ProtoAdapter_SetConversationTagRequestBody() {
      super(FieldEncoding.LENGTH_DELIMITED, SetConversationTagRequestBody.class);
    }

    @Override
    public int encodedSize(SetConversationTagRequestBody value) {
      // Must match encode byte for byte, since a length-delimited parent uses it as the length
      // prefix; each list adds a tagged size per element, so an empty list adds zero bytes.
      return ProtoAdapter.INT64.asRepeated().encodedSizeWithTag(1, value.tag_ids)
          + ProtoAdapter.INT64.asRepeated().encodedSizeWithTag(2, value.conv_short_ids)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.is_unset)
          + ProtoAdapter.INT64.asRepeated().encodedSizeWithTag(4, value.user_custom_tag_ids)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SetConversationTagRequestBody value) throws IOException {
      // Fields are written in tag order, then the kept unknown bytes.
      ProtoAdapter.INT64.asRepeated().encodeWithTag(writer, 1, value.tag_ids);
      ProtoAdapter.INT64.asRepeated().encodeWithTag(writer, 2, value.conv_short_ids);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.is_unset);
      ProtoAdapter.INT64.asRepeated().encodeWithTag(writer, 4, value.user_custom_tag_ids);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SetConversationTagRequestBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each occurrence of tag 1 appends one value, so bytes holding tag 1 with 7 and then tag
          // 1 with 9 decode to tag_ids [7, 9], keeping wire order.
          case 1: builder.tag_ids.add(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.conv_short_ids.add(ProtoAdapter.INT64.decode(reader)); break;
          // Each occurrence overwrites the field, so only the last tag 3 counts.
          case 3: builder.is_unset(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.user_custom_tag_ids.add(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unknown tags are kept in their raw encoding so re-encoding writes them back.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws when tag 3 was absent, even if all lists were filled, because build requires
      // is_unset.
      return builder.build();
    }

    @Override
    public SetConversationTagRequestBody redact(SetConversationTagRequestBody value) {
      Builder builder = value.newBuilder();
      // No field is marked as redacted, so only the unknown fields are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SetConversationTagRequestBody, Builder> {
    public List<Long> tag_ids;

    public List<Long> conv_short_ids;

    public Boolean is_unset;

    public List<Long> user_custom_tag_ids;

    /**
     * Lists start empty and mutable so decode can append to them directly; a Builder that only
     * sets is_unset builds a message with three empty lists.
     */
    public Builder() {
      tag_ids = Internal.newMutableList();
      conv_short_ids = Internal.newMutableList();
      user_custom_tag_ids = Internal.newMutableList();
    }

    /**
     * 标签ID列表
     */
    public Builder tag_ids(List<Long> tag_ids) {
      // Rejects null elements up front; the list itself is kept by reference until build copies
      // it.
      Internal.checkElementsNotNull(tag_ids);
      this.tag_ids = tag_ids;
      return this;
    }

    /**
     * 会话ID列表
     */
    public Builder conv_short_ids(List<Long> conv_short_ids) {
      Internal.checkElementsNotNull(conv_short_ids);
      this.conv_short_ids = conv_short_ids;
      return this;
    }

    /**
     * 是否取消，true为取消，false为设置
     */
    public Builder is_unset(Boolean is_unset) {
      // Accepts null, but build then throws, so a value must be set before building.
      this.is_unset = is_unset;
      return this;
    }

    /**
     * 用户可自定义的tag
     */
    public Builder user_custom_tag_ids(List<Long> user_custom_tag_ids) {
      Internal.checkElementsNotNull(user_custom_tag_ids);
      this.user_custom_tag_ids = user_custom_tag_ids;
      return this;
    }

    @Override
    public SetConversationTagRequestBody build() {
      // Empty lists are allowed; is_unset is the only field checked here.
      if (is_unset == null) {
        throw Internal.missingRequiredFields(is_unset, "is_unset");
      }
      return new SetConversationTagRequestBody(tag_ids, conv_short_ids, is_unset, user_custom_tag_ids, super.buildUnknownFields());
    }
  }
}
