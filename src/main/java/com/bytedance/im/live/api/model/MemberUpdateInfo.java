/*
 * Mutable member profile that JoinLiveGroupHandler copies into a join request: alias and avatar
 * URL as strings, marks as longs, ext as a string map.
 */
package com.bytedance.im.live.api.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * How a member shows in a live group: alias, avatar, marks and ext.
 */
public class MemberUpdateInfo {
    private Map<String, String> ext = new HashMap<>();
    private String alias;
    private List<Long> marks;
    private String avatarUrl;

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        // Null becomes an empty map, so together with the non-null initial value, getExt never
        // returns null.
        this.ext = ext == null ? new HashMap<String, String>() : ext;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public List<Long> getMarks() {
        return marks;
    }

    public void setMarks(List<Long> marks) {
        this.marks = marks;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
