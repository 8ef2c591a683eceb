/*
 * Gson data class of a conversation's shared info, with each field mapped to the snake_case JSON
 * key in its annotation. Numbers use boxed Long and Integer, so a field missing from the JSON
 * stays null instead of becoming 0.
 */
package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * A group's shared info: name, notice, description, icon, owner, silence, ext.
 */
public final class ConversationCoreInfo {
    @SerializedName("conversation_id")
    public String conversation_id;
    @SerializedName("name")
    public String name;
    @SerializedName("notice")
    public String notice;
    @SerializedName("desc")
    public String desc;
    @SerializedName("icon")
    public String icon;
    @SerializedName("owner")
    public Long owner;
    @SerializedName("silent")
    public Integer silent;
    @SerializedName("ext")
    public Map<String, String> ext;
}
