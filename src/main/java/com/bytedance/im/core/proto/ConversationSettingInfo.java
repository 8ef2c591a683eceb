/*
 * Gson data class of one member's conversation settings, with min_index and read_index kept beside
 * their _v2 counterparts as separate fields. Boxed types leave absent keys null, so a missing
 * stick_top or mute reads as null, not false.
 */
package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * One member's own settings of a conversation: read position, stick-top, mute, ext.
 */
public final class ConversationSettingInfo {
    @SerializedName("min_index")
    public Long min_index;
    @SerializedName("read_index")
    public Long read_index;
    @SerializedName("min_index_v2")
    public Long min_index_v2;
    @SerializedName("read_index_v2")
    public Long read_index_v2;
    @SerializedName("read_badge_count")
    public Integer read_badge_count;
    @SerializedName("stick_top")
    public Boolean stick_top;
    @SerializedName("mute")
    public Boolean mute;
    @SerializedName("ext")
    public Map<String, String> ext;
}
