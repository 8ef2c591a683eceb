/*
 * Wire message with no declared fields that stores every field it reads as unknown fields, so
 * decoding and then re-encoding carries the bytes through unchanged. The adapter's decode collects
 * each tag into a Builder, build wraps the collected bytes, and encode writes those bytes back
 * out.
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
 * A command in the friend inbox (friend request, accept, ...); its fields travel as unknown fields.
 */
public final class FriendCommandMessage extends Message<FriendCommandMessage, FriendCommandMessage.Builder> {
    public static final ProtoAdapter<FriendCommandMessage> ADAPTER = new ProtoAdapter_FriendCommandMessage();

    private static final long serialVersionUID = 0L;

    public FriendCommandMessage(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    /**
     * Copies the unknown fields into a new builder, so calling build on it gives a message with
     * the same bytes.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<FriendCommandMessage, Builder> {
        @Override
        public FriendCommandMessage build() {
            return new FriendCommandMessage(buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_FriendCommandMessage extends ProtoAdapter<FriendCommandMessage> {
        ProtoAdapter_FriendCommandMessage() {
            super(FieldEncoding.LENGTH_DELIMITED, FriendCommandMessage.class);
        }

        /**
         * The size is just the stored byte count. This matches what encode writes, since encode
         * writes nothing else.
         */
        @Override
        public int encodedSize(FriendCommandMessage value) {
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FriendCommandMessage value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FriendCommandMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of the message. Each field is decoded with the raw
            // adapter of its own wire encoding, so varint, fixed-width and length-delimited fields
            // are all kept.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                builder.addUnknownField(tag, fieldEncoding, value);
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Redaction drops everything, because all of the content lives in the unknown fields.
         */
        @Override
        public FriendCommandMessage redact(FriendCommandMessage value) {
            return new FriendCommandMessage(ByteString.EMPTY);
        }
    }
}
