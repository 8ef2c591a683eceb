/*
 * Holds the single required boolean answer of a token check as a Wire protobuf message, together
 * with any bytes for fields it does not define. The nested adapter decodes by feeding each tag
 * into a Builder, and encodes an instance as field 1 followed by the retained unknown bytes. The
 * Builder's build step is where is_matched must be present, so decoding a payload that lacks field
 * 1 fails there.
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

public final class CheckTokenResponseBody extends Message<CheckTokenResponseBody, CheckTokenResponseBody.Builder> {
    /**
     * Handed to the Message superclass in the constructor, so encoding an instance through the
     * base class goes through this adapter.
     */
    public static final ProtoAdapter<CheckTokenResponseBody> ADAPTER = new ProtoAdapter_CheckTokenResponseBody();

    private static final long serialVersionUID = 0L;

    /**
     * Protobuf default for is_matched; build() does not fall back to it, so an absent field still
     * fails.
     */
    public static final Boolean DEFAULT_IS_MATCHED = false;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            label = WireField.Label.REQUIRED
    )
    @SerializedName("is_matched")
    public final Boolean is_matched;

    public CheckTokenResponseBody(Boolean is_matched) {
        this(is_matched, ByteString.EMPTY);
    }

    /**
     * unknownFields carries bytes for tags this class does not define, so they survive a
     * decode-then-encode round trip.
     */
    public CheckTokenResponseBody(Boolean is_matched, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.is_matched = is_matched;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.is_matched = is_matched;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Prints the class name followed by Gson's JSON for the instance, with the field under its
     * serialized name, e.g. CheckTokenResponseBody{"is_matched":true}.
     */
    public String toString() {
        return "CheckTokenResponseBody"
                + GsonUtil.GSON.toJson(this).toString();
    }

    private static final class ProtoAdapter_CheckTokenResponseBody extends ProtoAdapter<CheckTokenResponseBody> {
        public ProtoAdapter_CheckTokenResponseBody() {
            super(FieldEncoding.LENGTH_DELIMITED, CheckTokenResponseBody.class);
        }

        public int encodedSize(CheckTokenResponseBody value) {
            // A tag 1 key takes one byte and a bool one more, so a true value with no unknown
            // fields measures 2 bytes.
            return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.is_matched)
                    + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, CheckTokenResponseBody value) throws IOException {
            ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.is_matched);
            writer.writeBytes(value.unknownFields());
        }

        public CheckTokenResponseBody decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage once nextTag reports
            // -1, the end of this message.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                switch (tag) {
                    case -1:
                        reader.endMessage(token);
                        return builder.build();
                    case 1:
                        builder.is_matched(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // kept, so encode can write it back unchanged.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * Drops only the unknown fields; is_matched is kept as it is.
         */
        public CheckTokenResponseBody redact(CheckTokenResponseBody value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CheckTokenResponseBody, Builder> {
        public Boolean is_matched;

        public Builder is_matched(Boolean is_matched) {
            this.is_matched = is_matched;
            return this;
        }

        public CheckTokenResponseBody build() {
            // A missing is_matched makes build throw, which also rejects decoded payloads that
            // lack tag 1.
            if (is_matched == null) {
                throw Internal.missingRequiredFields(is_matched, "is_matched");
            }
            return new CheckTokenResponseBody(is_matched, super.buildUnknownFields());
        }
    }
}
