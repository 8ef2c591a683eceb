/*
 * Reads a core Member through getters that accept a null member. Each getter checks member first,
 * then falls back to 0 for the user ID, null for strings, NORMAL for role, an empty collection for
 * ext and mark types, and false for online.
 */
package com.bytedance.im.core.api.model;

import com.bytedance.im.core.api.enums.BIMMemberRole;
import com.bytedance.im.core.model.Member;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A member of a conversation, over the core's Member.
 */
public class BIMMember {
    private final Member member;

    public BIMMember(Member member) {
        this.member = member;
    }

    public long getUserID() {
        return member == null ? 0 : member.getUid();
    }

    public String getConversationID() {
        return member == null ? null : member.getConversationId();
    }

    public BIMMemberRole getRole() {
        return member == null ? BIMMemberRole.BIM_MEMBER_ROLE_NORMAL : member.getRole();
    }

    public String getAlias() {
        return member == null ? null : member.getAlias();
    }

    public String getAvatarUrl() {
        return member == null ? null : member.getAvatarUrl();
    }

    public Map<String, String> getExt() {
        // With no member or no ext, a new empty HashMap is returned but not stored, so writes to
        // it are lost. Otherwise the member's own map comes back.
        return member == null || member.getExt() == null ? new HashMap<String, String>() : member.getExt();
    }

    public List<Long> getMarkTypes() {
        return member == null || member.getMarkTypes() == null ? new ArrayList<Long>() : member.getMarkTypes();
    }

    public boolean isOnline() {
        return member != null && member.isOnline();
    }

    public Member getMember() {
        return member;
    }

    @Override
    public String toString() {
        // A null member prints as BIMMember{null}.
        return "BIMMember{" + member + "}";
    }
}
