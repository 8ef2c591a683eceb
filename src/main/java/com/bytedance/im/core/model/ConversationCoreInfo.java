/*
 * A mutable holder for a group's shared fields; only the ext map is guarded, and it is never null.
 */
package com.bytedance.im.core.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A group's shared info.
 */
public class ConversationCoreInfo {
    private String conversationId;
    private String name;
    private String notice;
    private String desc;
    private String icon;
    /**
     * Stored as given; a new object reads 0 until it is set.
     */
    private long owner;
    /**
     * Stored as a bare int with no range check; its meaning is not decided here.
     */
    private int silent;
    private Map<String, String> ext = new HashMap<>();

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getOwner() {
        return owner;
    }

    public void setOwner(long owner) {
        this.owner = owner;
    }

    public int getSilent() {
        return silent;
    }

    public void setSilent(int silent) {
        this.silent = silent;
    }

    public Map<String, String> getExt() {
        // Returns the live map, so changes made through it write straight into this info.
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        // A null argument becomes a fresh empty map; any other map is kept as the same instance.
        this.ext = ext == null ? new HashMap<String, String>() : ext;
    }
}
