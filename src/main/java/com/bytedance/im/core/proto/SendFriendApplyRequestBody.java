/*
 * Carries a friend-application request as a protobuf message: the target user id (required, field
 * 1) and a string-to-string extension map (field 2). Any unrecognised fields are kept as raw
 * bytes. The private adapter converts between wire bytes and instances, the Builder collects
 * values and enforces the required id, and newBuilder turns an instance back into an editable
 * Builder. Initialising the class stores the adapter in RequestBody's adapter map under tag 2046,
 * so the enclosing request body can find this payload's adapter by that tag.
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

public final class SendFriendApplyRequestBody extends Message<SendFriendApplyRequestBody, SendFriendApplyRequestBody.Builder> implements IWireExtensionMsg {
  public static final ProtoAdapter<SendFriendApplyRequestBody> ADAPTER = new ProtoAdapter_SendFriendApplyRequestBody();

  /**
   * Key under which ADAPTER is stored in RequestBody's adapter map; changing it changes which tag
   * the enclosing body uses to find this adapter.
   */
  public static final int RequestBody_EXTENSION_TAG = 2046;

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_TO_USER_ID = 0L;

  /**
   * 加好友对象user id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REQUIRED
  )
  @SerializedName("to_user_id")
  public final Long to_user_id;

  @WireField(
      tag = 2,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @SerializedName("ext")
  public final Map<String, String> ext;

  public SendFriendApplyRequestBody(Long to_user_id, Map<String, String> ext) {
    this(to_user_id, ext, ByteString.EMPTY);
  }

  static {
    // Runs once, when the class is first initialised, so any use of this class puts the adapter in
    // the map.
    RequestBody.ProtoAdapter_RequestBody.adapterMap.put(RequestBody_EXTENSION_TAG, ADAPTER);
  }

  /**
   * Calling this forces class initialisation (and so the static block), then puts the same adapter
   * under the same tag again, so repeated calls still leave one entry for 2046.
   */
  public static void registerAdapter() {
    RequestBody.ProtoAdapter_RequestBody.adapterMap.put(RequestBody_EXTENSION_TAG, ADAPTER);
  }

  public SendFriendApplyRequestBody(Long to_user_id, Map<String, String> ext, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.to_user_id = to_user_id;
    // Stores an immutable copy, so later changes to the caller's map or to a Builder's map do not
    // reach this message.
    this.ext = Internal.immutableCopyOf("ext", ext);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.to_user_id = to_user_id;
    // Gives the Builder its own mutable copy, so edits made through it leave this immutable
    // instance untouched.
    builder.ext = Internal.copyOf("ext", ext);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    // Output is the class name followed by the Gson JSON of the fields, keyed by their
    // @SerializedName names.
    return "SendFriendApplyRequestBody" + GsonUtil.GSON.toJson(this).toString();
  }

  private static final class ProtoAdapter_SendFriendApplyRequestBody extends ProtoAdapter<SendFriendApplyRequestBody> {
    /**
     * Map fields go on the wire as repeated key/value entries; this adapter reads or writes those
     * entries under tag 2.
     */
    private final ProtoAdapter<Map<String, String>> ext = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    public ProtoAdapter_SendFriendApplyRequestBody() {
      super(FieldEncoding.LENGTH_DELIMITED, SendFriendApplyRequestBody.class);
    }

    @Override
    public int encodedSize(SendFriendApplyRequestBody value) {
      // Must equal exactly what encode writes, since a length-delimited parent uses this size as
      // the length prefix.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.to_user_id)
          + ext.encodedSizeWithTag(2, value.ext)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SendFriendApplyRequestBody value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.to_user_id);
      ext.encodeWithTag(writer, 2, value.ext);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SendFriendApplyRequestBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.to_user_id(ProtoAdapter.INT64.decode(reader)); break;
          // Each map entry arrives as its own tagged record, so entries are merged one at a time;
          // a key seen twice keeps the later value.
          case 2: builder.ext.putAll(ext.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unknown tags are read in their raw encoding and kept, so re-encoding the message
            // writes them back.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if tag 1 never appeared, because build requires to_user_id.
      return builder.build();
    }

    @Override
    public SendFriendApplyRequestBody redact(SendFriendApplyRequestBody value) {
      Builder builder = value.newBuilder();
      // Neither field is marked as redacted, so only the unknown fields are dropped.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SendFriendApplyRequestBody, Builder> {
    public Long to_user_id;

    public Map<String, String> ext = Internal.newMutableMap();

    public Builder() {
    }

    /**
     * 加好友对象user id
     */
    public Builder to_user_id(Long to_user_id) {
      this.to_user_id = to_user_id;
      return this;
    }

    public Builder ext(Map<String, String> ext) {
      Internal.checkElementsNotNull(ext);
      // Keeps the caller's map by reference; it is copied only when build creates the message.
      this.ext = ext;
      return this;
    }

    @Override
    public SendFriendApplyRequestBody build() {
      // A null id means the required field was never set; missingRequiredFields builds an
      // exception naming it, which is then thrown.
      if (to_user_id == null) {
        throw Internal.missingRequiredFields(to_user_id, "to_user_id");
      }
      return new SendFriendApplyRequestBody(to_user_id, ext, super.buildUnknownFields());
    }
  }
}
