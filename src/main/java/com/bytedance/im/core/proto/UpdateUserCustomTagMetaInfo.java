/*
 * Wire protocol-buffer message for an update to one custom tag: a required 64-bit id, an optional
 * name, and two string-to-string maps of extension entries to upsert and to delete. The Builder
 * collects values, and build() refuses to produce a message without tag_id. The nested adapter
 * decodes a stream into that Builder field by field, and it encodes and sizes a message using
 * field tags 1 to 4. Unrecognised fields are appended after the known ones, so they survive a
 * decode and re-encode. toString renders the fields as JSON through the shared Gson instance,
 * keyed by the @SerializedName names.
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

public final class UpdateUserCustomTagMetaInfo extends Message<UpdateUserCustomTagMetaInfo, UpdateUserCustomTagMetaInfo.Builder> {
   /**
    * Every instance receives this adapter through the Message constructor. It is declared ahead of
    * the other statics, so it exists before any instance is created.
    */
   public static final ProtoAdapter<UpdateUserCustomTagMetaInfo> ADAPTER = new ProtoAdapter_UpdateUserCustomTagMetaInfo();
   public static final Long DEFAULT_TAG_ID = 0L;
   public static final String DEFAULT_TAG_NAME = "";
   private static final long serialVersionUID = 0L;
   /**
    * Field tag 4. The constructor stores an immutable copy, so the map cannot be changed through a
    * built message.
    */
   @SerializedName("delete_ext")
   @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
   public final Map<String, String> delete_ext;
   @SerializedName("tag_id")
   @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.REQUIRED, tag = 1)
   public final Long tag_id;
   @SerializedName("tag_name")
   @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
   public final String tag_name;
   @SerializedName("upsert_ext")
   @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
   public final Map<String, String> upsert_ext;

   /**
    * Convenience form for messages built in code; it records no unknown fields.
    */
   public UpdateUserCustomTagMetaInfo(Long tag_id, String tag_name, Map<String, String> upsert_ext, Map<String, String> delete_ext) {
      this(tag_id, tag_name, upsert_ext, delete_ext, ByteString.EMPTY);
   }

   public UpdateUserCustomTagMetaInfo(Long tag_id, String tag_name, Map<String, String> upsert_ext, Map<String, String> delete_ext, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.tag_id = tag_id;
      this.tag_name = tag_name;
      // The maps are copied so that later edits to a builder's maps cannot reach a message that
      // was already built from it.
      this.upsert_ext = Internal.immutableCopyOf("upsert_ext", upsert_ext);
      this.delete_ext = Internal.immutableCopyOf("delete_ext", delete_ext);
   }

   /**
    * The maps are copied back into mutable maps so the builder can edit them freely. Unknown
    * fields are carried over so that re-encoding the result still writes them.
    */
   public UpdateUserCustomTagMetaInfo.Builder newBuilder() {
      UpdateUserCustomTagMetaInfo.Builder builder = new UpdateUserCustomTagMetaInfo.Builder();
      builder.tag_id = this.tag_id;
      builder.tag_name = this.tag_name;
      builder.upsert_ext = Internal.copyOf("upsert_ext", this.upsert_ext);
      builder.delete_ext = Internal.copyOf("delete_ext", this.delete_ext);
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("UpdateUserCustomTagMetaInfo");
      // The output is the class name followed directly by the JSON, with no separator, for example
      // UpdateUserCustomTagMetaInfo{"tag_id":5,...}.
      builder.append(GsonUtil.GSON.toJson(this).toString());
      return builder.toString();
   }

   public static final class Builder extends com.squareup.wire.Message.Builder<UpdateUserCustomTagMetaInfo, UpdateUserCustomTagMetaInfo.Builder> {
      public Map<String, String> delete_ext;
      public Long tag_id;
      public String tag_name;
      public Map<String, String> upsert_ext;

      /**
       * Both maps start empty and mutable, so decode can putAll into them without null checks.
       */
      public Builder() {
         this.upsert_ext = Internal.newMutableMap();
         this.delete_ext = Internal.newMutableMap();
      }

      /**
       * Only tag_id is checked; a null tag_name or empty maps still build.
       */
      public UpdateUserCustomTagMetaInfo build() {
         Long tagId = this.tag_id;
         if (tagId != null) {
            return new UpdateUserCustomTagMetaInfo(tagId, this.tag_name, this.upsert_ext, this.delete_ext, this.buildUnknownFields());
         } else {
            throw Internal.missingRequiredFields(tagId, "tag_id");
         }
      }

      /**
       * checkElementsNotNull rejects null entries. The given map replaces the current one rather
       * than merging with it, and it is held by reference until build() copies it.
       */
      public UpdateUserCustomTagMetaInfo.Builder delete_ext(Map<String, String> delete_ext) {
         Internal.checkElementsNotNull(delete_ext);
         this.delete_ext = delete_ext;
         return this;
      }

      public UpdateUserCustomTagMetaInfo.Builder tag_id(Long tag_id) {
         this.tag_id = tag_id;
         return this;
      }

      public UpdateUserCustomTagMetaInfo.Builder tag_name(String tag_name) {
         this.tag_name = tag_name;
         return this;
      }

      public UpdateUserCustomTagMetaInfo.Builder upsert_ext(Map<String, String> upsert_ext) {
         Internal.checkElementsNotNull(upsert_ext);
         this.upsert_ext = upsert_ext;
         return this;
      }
   }

   private static final class ProtoAdapter_UpdateUserCustomTagMetaInfo extends ProtoAdapter<UpdateUserCustomTagMetaInfo> {
      private final ProtoAdapter<Map<String, String>> delete_ext;
      private final ProtoAdapter<Map<String, String>> upsert_ext;

      /**
       * Each map adapter encodes a map as a series of key/value entry records under one field tag.
       */
      public ProtoAdapter_UpdateUserCustomTagMetaInfo() {
         super(FieldEncoding.LENGTH_DELIMITED, UpdateUserCustomTagMetaInfo.class);
         ProtoAdapter<String> stringAdapter = ProtoAdapter.STRING;
         this.upsert_ext = ProtoAdapter.newMapAdapter(stringAdapter, stringAdapter);
         stringAdapter = ProtoAdapter.STRING;
         this.delete_ext = ProtoAdapter.newMapAdapter(stringAdapter, stringAdapter);
      }

      /**
       * Tags are read until nextTag returns -1, which ends the message and builds it, so a missing
       * tag 1 surfaces here as an exception. If a scalar field is repeated, the last value wins.
       */
      public UpdateUserCustomTagMetaInfo decode(ProtoReader reader) throws IOException {
         UpdateUserCustomTagMetaInfo.Builder builder = new UpdateUserCustomTagMetaInfo.Builder();
         long beginMessage = reader.beginMessage();

         while(true) {
            while(true) {
               int nextTag = reader.nextTag();
               if (nextTag == -1) {
                  reader.endMessage(beginMessage);
                  return builder.build();
               }

               if (nextTag != 1) {
                  if (nextTag != 2) {
                     if (nextTag != 3) {
                        if (nextTag != 4) {
                           // An unrecognised tag is kept as raw bytes with its wire encoding, so
                           // it can be written back unchanged.
                           FieldEncoding encoding = reader.peekFieldEncoding();
                           builder.addUnknownField(nextTag, encoding, encoding.rawProtoAdapter().decode(reader));
                        } else {
                           // Each map entry arrives as its own tag-4 record, so putAll accumulates
                           // entries. Given two records with key "a" holding "x" and then "y", the
                           // map ends with "a" mapped to "y".
                           builder.delete_ext.putAll(this.delete_ext.decode(reader));
                        }
                     } else {
                        builder.upsert_ext.putAll(this.upsert_ext.decode(reader));
                     }
                  } else {
                     builder.tag_name(ProtoAdapter.STRING.decode(reader));
                  }
               } else {
                  builder.tag_id(ProtoAdapter.INT64.decode(reader));
               }
            }
         }
      }

      /**
       * Fields are written in tag order. Wire's encodeWithTag writes nothing for a null value, so
       * a null tag_name is simply omitted.
       */
      public void encode(ProtoWriter writer, UpdateUserCustomTagMetaInfo info) throws IOException {
         ProtoAdapter.INT64.encodeWithTag(writer, 1, info.tag_id);
         ProtoAdapter.STRING.encodeWithTag(writer, 2, info.tag_name);
         this.upsert_ext.encodeWithTag(writer, 3, info.upsert_ext);
         this.delete_ext.encodeWithTag(writer, 4, info.delete_ext);
         writer.writeBytes(info.unknownFields());
      }

      /**
       * This must equal the number of bytes encode writes: the same four tagged fields plus the
       * raw unknown-field bytes.
       */
      public int encodedSize(UpdateUserCustomTagMetaInfo info) {
         int tagIdSize = ProtoAdapter.INT64.encodedSizeWithTag(1, info.tag_id);
         int tagNameSize = ProtoAdapter.STRING.encodedSizeWithTag(2, info.tag_name);
         ProtoAdapter<Map<String, String>> upsertAdapter = this.upsert_ext;
         ProtoAdapter<Map<String, String>> deleteAdapter = this.delete_ext;
         return tagIdSize + tagNameSize + upsertAdapter.encodedSizeWithTag(3, info.upsert_ext) + deleteAdapter.encodedSizeWithTag(4, info.delete_ext) + info.unknownFields().size();
      }

      /**
       * Only the unknown fields are dropped. No field here is marked as redacted, so every known
       * value is kept.
       */
      public UpdateUserCustomTagMetaInfo redact(UpdateUserCustomTagMetaInfo info) {
         UpdateUserCustomTagMetaInfo.Builder builder = info.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }
}
