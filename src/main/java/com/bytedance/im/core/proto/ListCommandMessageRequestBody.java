/*
 * Immutable protobuf request that carries a paging cursor, a limit and a reverse flag. It is
 * assembled through the nested Builder and converted to and from wire bytes by the private adapter
 * held in ADAPTER. Decoding feeds each recognised tag into a fresh Builder and keeps any other tag
 * as an unknown field, so build() is the one place where the three required fields are checked.
 * Encoding writes tags 1 to 3 in order and then appends the preserved unknown bytes, so a decode
 * and re-encode round trip keeps fields this class does not model.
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

public final class ListCommandMessageRequestBody extends Message<ListCommandMessageRequestBody, ListCommandMessageRequestBody.Builder> {
    /**
     * A single stateless codec instance. The superclass constructor receives it so the base
     * message can serialise itself through it.
     */
    public static final ProtoAdapter<ListCommandMessageRequestBody> ADAPTER = new ProtoAdapter_ListCommandMessageRequestBody();

    public static final Long DEFAULT_CURSOR = 0L;
    public static final Long DEFAULT_LIMIT = 0L;
    public static final Boolean DEFAULT_REVERSE = false;
    private static final long serialVersionUID = 0L;
    @SerializedName("cursor")
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT64",
            label = WireField.Label.REQUIRED,
            tag = 1
    )
    public final Long cursor;
    @SerializedName("limit")
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT64",
            label = WireField.Label.REQUIRED,
            tag = 2
    )
    public final Long limit;
    @SerializedName("reverse")
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            label = WireField.Label.REQUIRED,
            tag = 3
    )
    public final Boolean reverse;

    /**
     * Convenience constructor for messages made locally, with no unknown fields attached. It runs
     * no presence check, unlike Builder.build().
     */
    public ListCommandMessageRequestBody(Long cursor, Long limit, Boolean reverse) {
        this(cursor, limit, reverse, ByteString.EMPTY);
    }

    public ListCommandMessageRequestBody(Long cursor, Long limit, Boolean reverse, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.cursor = cursor;
        this.limit = limit;
        this.reverse = reverse;
    }

    /**
     * Copies the three values and the unknown-field bytes into a new Builder, so the copy can be
     * changed and rebuilt without touching this instance; redact depends on this.
     */
    public ListCommandMessageRequestBody.Builder newBuilder() {
        ListCommandMessageRequestBody.Builder builder = new ListCommandMessageRequestBody.Builder();
        builder.cursor = this.cursor;
        builder.limit = this.limit;
        builder.reverse = this.reverse;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    /**
     * Gson uses the SerializedName keys, so the text is the class name followed by a JSON object
     * with cursor, limit and reverse.
     */
    public String toString() {
        return "ListCommandMessageRequestBody" + GsonUtil.GSON.toJson(this).toString();
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<ListCommandMessageRequestBody, ListCommandMessageRequestBody.Builder> {
        public Long cursor;
        public Long limit;
        public Boolean reverse;

        public Builder() {
        }

        public ListCommandMessageRequestBody.Builder cursor(Long cursor) {
            this.cursor = cursor;
            return this;
        }

        public ListCommandMessageRequestBody.Builder limit(Long limit) {
            this.limit = limit;
            return this;
        }

        public ListCommandMessageRequestBody.Builder reverse(Boolean reverse) {
            this.reverse = reverse;
            return this;
        }

        public ListCommandMessageRequestBody build() {
            // All three fields are required. A builder given only cursor(5L) and limit(20L)
            // reaches the else branch, and the thrown exception names reverse as missing.
            if (this.cursor != null && this.limit != null && this.reverse != null) {
                return new ListCommandMessageRequestBody(this.cursor, this.limit, this.reverse, super.buildUnknownFields());
            } else {
                throw Internal.missingRequiredFields(this.cursor, "cursor", this.limit, "limit", this.reverse, "reverse");
            }
        }
    }

    private static final class ProtoAdapter_ListCommandMessageRequestBody extends ProtoAdapter<ListCommandMessageRequestBody> {
        public ProtoAdapter_ListCommandMessageRequestBody() {
            super(FieldEncoding.LENGTH_DELIMITED, ListCommandMessageRequestBody.class);
        }

        /**
         * Sums tag-plus-value sizes and the raw unknown bytes. For cursor 0, limit 20 and reverse
         * false, each field takes one tag byte and one varint byte, so the total is 6 bytes.
         */
        public int encodedSize(ListCommandMessageRequestBody value) {
            return ProtoAdapter.INT64.encodedSizeWithTag(1, value.cursor) + ProtoAdapter.INT64.encodedSizeWithTag(2, value.limit) + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.reverse) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, ListCommandMessageRequestBody value) throws IOException {
            ProtoAdapter.INT64.encodeWithTag(writer, 1, value.cursor);
            ProtoAdapter.INT64.encodeWithTag(writer, 2, value.limit);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.reverse);
            writer.writeBytes(value.unknownFields());
        }

        public ListCommandMessageRequestBody decode(ProtoReader reader) throws IOException {
            ListCommandMessageRequestBody.Builder builder = new ListCommandMessageRequestBody.Builder();
            // The token from beginMessage must be returned to endMessage once nextTag yields -1,
            // which marks the end of this message's bytes.
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        // If a tag repeats in the input, the later value replaces the earlier one,
                        // because each case only calls the setter.
                        builder.cursor(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 2:
                        builder.limit(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 3:
                        builder.reverse(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Any tag other than 1 to 3 is read with the raw adapter for its wire
                        // encoding and stored, so it survives a later re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        /**
         * Redaction here only drops unknown fields. build() still runs, so all three known fields
         * must still be set.
         */
        public ListCommandMessageRequestBody redact(ListCommandMessageRequestBody value) {
            ListCommandMessageRequestBody.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
