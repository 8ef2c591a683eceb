/*
 * Carries a request to set the user's profile as a protobuf message holding one required nested
 * Profile (field 1), plus any unrecognised fields as raw bytes. The private adapter hands the
 * nested message to Profile.ADAPTER for encoding and decoding, and collects tags into a Builder.
 * Builder.build refuses to produce a message without a profile. newBuilder copies the profile
 * reference and the unknown bytes into a fresh Builder for editing.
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

public final class SetUserProfileRequestBody extends Message<SetUserProfileRequestBody, SetUserProfileRequestBody.Builder> {
  public static final ProtoAdapter<SetUserProfileRequestBody> ADAPTER = new ProtoAdapter_SetUserProfileRequestBody();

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

  public SetUserProfileRequestBody(Profile profile) {
    this(profile, ByteString.EMPTY);
  }

  public SetUserProfileRequestBody(Profile profile, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The Profile reference is stored as given.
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
    return "SetUserProfileRequestBody" + GsonUtil.GSON.toJson(this).toString();
  }

  private static final class ProtoAdapter_SetUserProfileRequestBody extends ProtoAdapter<SetUserProfileRequestBody> {
    public ProtoAdapter_SetUserProfileRequestBody() {
      super(FieldEncoding.LENGTH_DELIMITED, SetUserProfileRequestBody.class);
    }

    @Override
    public int encodedSize(SetUserProfileRequestBody value) {
      // Size of the nested Profile under tag 1 plus the unknown bytes; it must equal what encode
      // writes, since a parent uses it as the length prefix.
      return Profile.ADAPTER.encodedSizeWithTag(1, value.profile)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SetUserProfileRequestBody value) throws IOException {
      Profile.ADAPTER.encodeWithTag(writer, 1, value.profile);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SetUserProfileRequestBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A second tag 1 replaces the earlier profile rather than merging with it.
          case 1: builder.profile(Profile.ADAPTER.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unknown tags are kept in their raw encoding so re-encoding writes them back.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if tag 1 never appeared, since build requires profile.
      return builder.build();
    }

    @Override
    public SetUserProfileRequestBody redact(SetUserProfileRequestBody value) {
      Builder builder = value.newBuilder();
      // Delegates to Profile.ADAPTER so the nested message's own redaction rules apply, then drops
      // unknown fields.
      builder.profile = Profile.ADAPTER.redact(builder.profile);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SetUserProfileRequestBody, Builder> {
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
    public SetUserProfileRequestBody build() {
      // Null means the required profile was never set; the thrown exception names the field.
      if (profile == null) {
        throw Internal.missingRequiredFields(profile, "profile");
      }
      return new SetUserProfileRequestBody(profile, super.buildUnknownFields());
    }
  }
}
