/*
 * Mutable Gson model of a conversation member: user id, role number, alias, avatar URL, ext map,
 * list of mark ids and online flag. Every field is boxed, so any of them may be null when it is
 * absent from the JSON.
 */
package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * A member as the server sends it.
 */
public final class Participant {
    @SerializedName("user_id")
    public Long user_id;
    @SerializedName("role")
    public Integer role;
    @SerializedName("alias")
    public String alias;
    @SerializedName("avatar_url")
    public String avatar_url;
    @SerializedName("ext")
    public Map<String, String> ext;
    @SerializedName("marks")
    public List<Long> marks;
    @SerializedName("online")
    public Boolean online;
}
