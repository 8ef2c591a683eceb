/*
 * Carries the server's reply to a profile update as a protobuf message holding one required nested
 * Profile (field 1), plus any unrecognised fields as raw bytes. Encoding and decoding pass the
 * nested profile through Profile.ADAPTER, and decoded tags are gathered in a Builder.
 * Builder.build throws unless a profile was set. newBuilder copies the profile reference and
 * unknown bytes into a new Builder so a message can be changed and rebuilt.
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

public final class SetUserProfileResponseBody extends Message<SetUserProfileResponseBody, SetUserProfileResponseBody.Builder> {
  public static final ProtoAdapter<SetUserProfileResponseBody> ADAPTER = new ProtoAdapter_SetUserProfileResponseBody();

  private static final long serialVersionUID = 0L;

  /**
   * profile信息
   */
  @WireField(
      tag = 1,
      adapter = "com.bytedance.im.core.proto.Profile#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  @SerializedName("profile")
  public final Profile profile;

  public SetUserProfileResponseBody(Profile profile) {
    this(profile, ByteString.EMPTY);
  }

  public SetUserProfileResponseBody(Profile profile, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The Profile reference is kept as passed in.
    this.profile = profile;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.profile = profile;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    // Output is the class name followed by the Gson JSON of the fields, keyed by their
    // @SerializedName names.
    return "SetUserProfileResponseBody" + GsonUtil.GSON.toJson(this).toString();
  }

  private static final class ProtoAdapter_SetUserProfileResponseBody extends ProtoAdapter<SetUserProfileResponseBody> {
    public ProtoAdapter_SetUserProfileResponseBody() {
      super(FieldEncoding.LENGTH_DELIMITED, SetUserProfileResponseBody.class);
    }

    @Override
    public int encodedSize(SetUserProfileResponseBody value) {
      // Nested Profile size under tag 1 plus the unknown bytes; must stay equal to what encode
      // writes, because a parent uses it as the length prefix.
      return Profile.ADAPTER.encodedSizeWithTag(1, value.profile)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SetUserProfileResponseBody value) throws IOException {
      Profile.ADAPTER.encodeWithTag(writer, 1, value.profile);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SetUserProfileResponseBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 when this message's bytes run out.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 occurs more than once, the later profile replaces the earlier one.
          case 1: builder.profile(Profile.ADAPTER.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognised tags are kept raw, so encoding the decoded message writes them back.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws when the bytes held no tag 1, because build requires profile.
      return builder.build();
    }

    @Override
    public SetUserProfileResponseBody redact(SetUserProfileResponseBody value) {
      Builder builder = value.newBuilder();
      // Redaction follows Profile.ADAPTER's rules for the nested message; unknown fields are then
      // dropped.
      builder.profile = Profile.ADAPTER.redact(builder.profile);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SetUserProfileResponseBody, Builder> {
    public Profile profile;

    public Builder() {
    }

    /**
     * profile信息
     */
    public Builder profile(Profile profile) {
      this.profile = profile;
      return this;
    }

    @Override
    public SetUserProfileResponseBody build() {
      // A null profile means the required field was never set; the exception built here names it.
      if (profile == null) {
        throw Internal.missingRequiredFields(profile, "profile");
      }
      return new SetUserProfileResponseBody(profile, super.buildUnknownFields());
    }
  }
}
