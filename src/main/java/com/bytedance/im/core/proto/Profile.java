/*
 * Wire message with no declared fields: it keeps every field it reads as unknown fields and writes
 * them back unchanged. Decoding collects each tag with its raw value into a Builder, and encoding
 * copies the retained bytes straight out. newBuilder carries those bytes over, so a rebuilt copy
 * has the same content. Redaction drops all of it.
 */
package com.bytedance.im.core.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

/**
 * A user profile; its fields travel as unknown fields.
 */
public final class Profile extends Message<Profile, Profile.Builder> {
    public static final ProtoAdapter<Profile> ADAPTER = new ProtoAdapter_Profile();

    private static final long serialVersionUID = 0L;

    public Profile(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<Profile, Builder> {
        @Override
        public Profile build() {
            return new Profile(buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Profile extends ProtoAdapter<Profile> {
        ProtoAdapter_Profile() {
            super(FieldEncoding.LENGTH_DELIMITED, Profile.class);
        }

        @Override
        public int encodedSize(Profile value) {
            // The size is just the length of the retained bytes, because encode writes nothing
            // else. The two must stay in step, or the length prefix of the enclosing message is
            // wrong.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Profile value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Profile decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads until nextTag returns -1, which marks the end of this message. Each field is
            // decoded with the raw adapter of its wire encoding and kept under its tag.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                builder.addUnknownField(tag, fieldEncoding, value);
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Profile redact(Profile value) {
            // Returns an empty profile because every field is unknown and none can be kept
            // selectively.
            return new Profile(ByteString.EMPTY);
        }
    }
}
