/*
 * Mutable Gson model of a server message: conversation identity, two index fields, type, sender,
 * content, ext map, creation time and status, with a JSON toString.
 */
package com.bytedance.im.core.proto;

import com.bytedance.im.core.internal.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * A message as the server sends it.
 */
public final class MessageBody {
    @SerializedName("conversation_id")
    public String conversation_id;
    @SerializedName("conversation_short_id")
    public Long conversation_short_id;
    @SerializedName("conversation_type")
    public Integer conversation_type;
    @SerializedName("server_message_id")
    public Long server_message_id;
    /**
     * Both index fields are kept side by side, and neither is derived from the other in this
     * class.
     */
    @SerializedName("index_in_conversation")
    public Long index_in_conversation;
    @SerializedName("index_in_conversation_v2")
    public Long index_in_conversation_v2;
    @SerializedName("message_type")
    public Integer message_type;
    @SerializedName("sender")
    public Long sender;
    @SerializedName("content")
    public String content;
    @SerializedName("ext")
    public Map<String, String> ext;
    @SerializedName("create_time")
    public Long create_time;
    @SerializedName("status")
    public Integer status;

    /**
     * Returns the class name followed directly by the JSON of this object from the shared GsonUtil
     * instance, with no separator between them.
     */
    @Override
    public String toString() {
        return "MessageBody" + GsonUtil.GSON.toJson(this);
    }
}
