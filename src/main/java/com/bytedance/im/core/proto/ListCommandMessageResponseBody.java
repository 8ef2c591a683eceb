/*
 * Immutable protobuf response that holds one page of FriendCommandMessage entries plus the cursor
 * for the next page and a has-more flag. It is assembled through the nested Builder and serialised
 * by the private adapter in ADAPTER. Decoding appends each tag-1 entry to the builder's list,
 * records tags 2 and 3 through setters and keeps other tags as unknown fields. build() then checks
 * that next_cursor and has_more were both present. The entry list itself is optional: a response
 * without tag 1 ends up with an empty list.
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

public final class ListCommandMessageResponseBody extends Message<ListCommandMessageResponseBody, ListCommandMessageResponseBody.Builder> {
    public static final ProtoAdapter<ListCommandMessageResponseBody> ADAPTER = new ProtoAdapter_ListCommandMessageResponseBody();

    public static final Long DEFAULT_NEXT_CURSOR = 0L;
    public static final Boolean DEFAULT_HAS_MORE = false;
    private static final long serialVersionUID = 0L;
    @SerializedName("messages")
    @WireField(
            adapter = "com.bytedance.im.core.proto.FriendCommandMessage#ADAPTER",
            tag = 1,
            label = WireField.Label.REPEATED
    )
    public final List<FriendCommandMessage> messages;
    @SerializedName("next_cursor")
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT64",
            label = WireField.Label.REQUIRED,
            tag = 2
    )
    public final Long next_cursor;
    @SerializedName("has_more")
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            label = WireField.Label.REQUIRED,
            tag = 3
    )
    public final Boolean has_more;

    public ListCommandMessageResponseBody(List<FriendCommandMessage> messages, Long next_cursor, Boolean has_more) {
        this(messages, next_cursor, has_more, ByteString.EMPTY);
    }

    public ListCommandMessageResponseBody(List<FriendCommandMessage> messages, Long next_cursor, Boolean has_more, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Wire's immutableCopyOf detaches the stored list from the caller's list, so later edits
        // to the argument do not reach this message.
        this.messages = Internal.immutableCopyOf("messages", messages);
        this.next_cursor = next_cursor;
        this.has_more = has_more;
    }

    public ListCommandMessageResponseBody.Builder newBuilder() {
        ListCommandMessageResponseBody.Builder builder = new ListCommandMessageResponseBody.Builder();
        // Gives the builder its own mutable copy, so adding or removing entries there leaves this
        // message's list as it is.
        builder.messages = Internal.copyOf("messages", this.messages);
        builder.next_cursor = this.next_cursor;
        builder.has_more = this.has_more;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public String toString() {
        return "ListCommandMessageResponseBody" + GsonUtil.GSON.toJson(this).toString();
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<ListCommandMessageResponseBody, ListCommandMessageResponseBody.Builder> {
        public List<FriendCommandMessage> messages;
        public Long next_cursor;
        public Boolean has_more;

        /**
         * Starting with an empty mutable list rather than null lets decode call messages.add
         * directly and lets build() succeed with zero entries.
         */
        public Builder() {
            this.messages = Internal.newMutableList();
        }

        public ListCommandMessageResponseBody.Builder messages(List<FriendCommandMessage> messages) {
            // Rejects a list holding null elements. The list is kept by reference until build()
            // copies it.
            Internal.checkElementsNotNull(messages);
            this.messages = messages;
            return this;
        }

        public ListCommandMessageResponseBody.Builder next_cursor(Long next_cursor) {
            this.next_cursor = next_cursor;
            return this;
        }

        public ListCommandMessageResponseBody.Builder has_more(Boolean has_more) {
            this.has_more = has_more;
            return this;
        }

        public ListCommandMessageResponseBody build() {
            // Only next_cursor and has_more are required. A builder with two messages and
            // next_cursor 40 but no has_more fails here, and the exception names has_more.
            if (this.next_cursor != null && this.has_more != null) {
                return new ListCommandMessageResponseBody(this.messages, this.next_cursor, this.has_more, super.buildUnknownFields());
            } else {
                throw Internal.missingRequiredFields(this.next_cursor, "next_cursor", this.has_more, "has_more");
            }
        }
    }

    private static final class ProtoAdapter_ListCommandMessageResponseBody extends ProtoAdapter<ListCommandMessageResponseBody> {
        public ProtoAdapter_ListCommandMessageResponseBody() {
            super(FieldEncoding.LENGTH_DELIMITED, ListCommandMessageResponseBody.class);
        }

        public int encodedSize(ListCommandMessageResponseBody value) {
            // The repeated adapter adds a tag and a length-prefixed size for every entry, and an
            // empty list adds nothing. A response with no entries, next_cursor 0 and has_more
            // false therefore takes 4 bytes plus any unknown fields.
            return FriendCommandMessage.ADAPTER.asRepeated().encodedSizeWithTag(1, value.messages) + ProtoAdapter.INT64.encodedSizeWithTag(2, value.next_cursor) + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.has_more) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, ListCommandMessageResponseBody value) throws IOException {
            FriendCommandMessage.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.messages);
            ProtoAdapter.INT64.encodeWithTag(writer, 2, value.next_cursor);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.has_more);
            writer.writeBytes(value.unknownFields());
        }

        public ListCommandMessageResponseBody decode(ProtoReader reader) throws IOException {
            ListCommandMessageResponseBody.Builder builder = new ListCommandMessageResponseBody.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        // Each tag-1 occurrence is one entry, decoded as a nested message and
                        // appended in arrival order. Unlike the scalar cases, repeats accumulate
                        // instead of overwriting.
                        builder.messages.add(FriendCommandMessage.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.next_cursor(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 3:
                        builder.has_more(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are kept as unknown fields, so encode writes them back
                        // after tag 3.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        public ListCommandMessageResponseBody redact(ListCommandMessageResponseBody value) {
            ListCommandMessageResponseBody.Builder builder = value.newBuilder();
            // Each entry is replaced by FriendCommandMessage's redacted form before unknown fields
            // are dropped, so redaction also reaches into the nested messages.
            Internal.redactElements(builder.messages, FriendCommandMessage.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
