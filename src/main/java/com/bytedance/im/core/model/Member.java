/*
 * A mutable holder for one member; only role has a non-null default, while ext and markTypes stay
 * null until set.
 */
package com.bytedance.im.core.model;

import com.bytedance.im.core.api.enums.BIMMemberRole;

import java.util.List;
import java.util.Map;

/**
 * A member of a conversation.
 */
public class Member {
    /**
     * Public as well as behind a getter and setter, so a direct write and setUid change the same
     * value.
     */
    public long uid;
    private String conversationId;
    /**
     * A new member starts with the normal role.
     */
    private BIMMemberRole role = BIMMemberRole.BIM_MEMBER_ROLE_NORMAL;
    private String alias;
    private String avatarUrl;
    /**
     * Starts null, and setExt has no null guard, unlike the other ext setters, so callers must
     * check for null.
     */
    private Map<String, String> ext;
    private List<Long> markTypes;
    private boolean online;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public BIMMemberRole getRole() {
        return role;
    }

    public void setRole(BIMMemberRole role) {
        this.role = role;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public List<Long> getMarkTypes() {
        return markTypes;
    }

    public void setMarkTypes(List<Long> markTypes) {
        this.markTypes = markTypes;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public String toString() {
        // Prints only uid, alias and ext.
        return "Member{uid=" + uid + ", alias=" + alias + ", ext=" + ext + "}";
    }
}
