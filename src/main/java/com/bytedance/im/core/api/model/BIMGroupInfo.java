/*
 * Values are set through the nested BIMGroupInfoBuilder, whose calls each overwrite one field and
 * return the builder so they chain, e.g. new BIMGroupInfoBuilder().name(n).notice(t).build(). A
 * field never set stays null, and the getters return fields as stored.
 */
package com.bytedance.im.core.api.model;

import java.util.Map;

/**
 * Name, avatar, description, notice and ext of a group to create.
 */
public class BIMGroupInfo {
    private String name;
    private String avatarUrl;
    private String description;
    private String notice;
    private Map<String, String> ext;

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getNotice() {
        return notice;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public static class BIMGroupInfoBuilder {
        private final BIMGroupInfo info = new BIMGroupInfo();

        public BIMGroupInfoBuilder name(String name) {
            info.name = name;
            return this;
        }

        public BIMGroupInfoBuilder avatarUrl(String avatarUrl) {
            info.avatarUrl = avatarUrl;
            return this;
        }

        public BIMGroupInfoBuilder description(String description) {
            info.description = description;
            return this;
        }

        public BIMGroupInfoBuilder notice(String notice) {
            info.notice = notice;
            return this;
        }

        /**
         * Keeps the caller's map itself, not a copy, so later changes to that map show in the
         * group info.
         */
        public BIMGroupInfoBuilder ext(Map<String, String> ext) {
            info.ext = ext;
            return this;
        }

        /**
         * Returns the builder's one instance, so calls made after build still change it.
         */
        public BIMGroupInfo build() {
            return info;
        }
    }
}
