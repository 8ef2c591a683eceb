/*
 * Carries three required values, a uid, a server message id and recognized audio text, and
 * converts them to and from the protobuf wire format with Wire. The nested adapter writes fields 1
 * to 3 and then any preserved unknown bytes. It reads them back by filling a Builder, whose
 * build() rejects a message that lacks any of the three. Instances are immutable, so changes go
 * through newBuilder(), which copies the fields and unknown bytes into a fresh Builder.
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

public final class AudioRecognitionResponseInfo extends Message<AudioRecognitionResponseInfo, AudioRecognitionResponseInfo.Builder> {
  /**
   * One adapter is shared by every instance, and the constructors hand it to Message, so encoding
   * and decoding of any instance route through it.
   */
  public static final ProtoAdapter<AudioRecognitionResponseInfo> ADAPTER = new ProtoAdapter_AudioRecognitionResponseInfo();

  /**
   * Decode and build do not apply these defaults: a field missing from the input stays null, and
   * build() then rejects it.
   */
  public static final Long DEFAULT_UID = 0L;

  public static final Long DEFAULT_SERVER_MESSAGE_ID = 0L;

  public static final String DEFAULT_AUDIO_TEXT = "";

  private static final long serialVersionUID = 0L;

  @SerializedName("uid")

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uid;

  @SerializedName("server_message_id")

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REQUIRED
  )
  public final Long server_message_id;

  @SerializedName("audio_text")

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String audio_text;

  /**
   * Neither constructor checks for null; only Builder.build() enforces the required fields.
   */
  public AudioRecognitionResponseInfo(Long uid, Long server_message_id, String audio_text) {
    this(uid, server_message_id, audio_text, ByteString.EMPTY);
  }

  public AudioRecognitionResponseInfo(Long uid, Long server_message_id, String audio_text, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uid = uid;
    this.server_message_id = server_message_id;
    this.audio_text = audio_text;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uid = uid;
    builder.server_message_id = server_message_id;
    builder.audio_text = audio_text;
    builder.addUnknownFields(unknownFields());
    return builder;
  }



  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("AudioRecognitionResponseInfo");
    stringBuilder.append(GsonUtil.GSON.toJson(this).toString());
    return stringBuilder.toString();
  }

  private static final class ProtoAdapter_AudioRecognitionResponseInfo extends ProtoAdapter<AudioRecognitionResponseInfo> {
    public ProtoAdapter_AudioRecognitionResponseInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, AudioRecognitionResponseInfo.class);
    }

    @Override
    public int encodedSize(AudioRecognitionResponseInfo value) {
      // Sums each field's tagged size plus the raw unknown bytes, and must match what encode
      // writes. For example, uid 1 takes 2 bytes (a tag byte and a varint byte), a negative uid
      // takes 11 (a tag plus ten varint bytes), and audio_text "hi" takes 4 (tag, length and two
      // characters).
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.uid)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.server_message_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.audio_text)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AudioRecognitionResponseInfo value) throws IOException {
      // Fields go out in tag order, followed by the unknown bytes exactly as they were read.
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.uid);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.server_message_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.audio_text);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AudioRecognitionResponseInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessage after the loop; nextTag returns
      // -1 once this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated scalar tag overwrites the earlier value, so the last occurrence wins.
          case 1: builder.uid(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.server_message_id(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.audio_text(ProtoAdapter.STRING.decode(reader)); break;
          // A tag this schema doesn't know is read by its wire type and kept as an unknown field
          // instead of being dropped.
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
    public AudioRecognitionResponseInfo redact(AudioRecognitionResponseInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<AudioRecognitionResponseInfo, Builder> {
    public Long uid;

    public Long server_message_id;

    public String audio_text;

    public Builder() {
    }

    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    public Builder server_message_id(Long server_message_id) {
      this.server_message_id = server_message_id;
      return this;
    }

    public Builder audio_text(String audio_text) {
      this.audio_text = audio_text;
      return this;
    }

    @Override
    public AudioRecognitionResponseInfo build() {
      // Every missing name goes into one exception; with only uid set, it reports both
      // server_message_id and audio_text.
      if (uid == null
          || server_message_id == null
          || audio_text == null) {
        throw Internal.missingRequiredFields(uid, "uid",
            server_message_id, "server_message_id",
            audio_text, "audio_text");
      }
      return new AudioRecognitionResponseInfo(uid, server_message_id, audio_text, super.buildUnknownFields());
    }
  }
}
