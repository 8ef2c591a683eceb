/*
 * Holds a user's id, nickname and portrait URL, fixed at construction; the getters only read them
 * back, and nothing is checked, so null strings pass through.
 */
package com.bytedance.im.user.api.model;

/**
 * A user's profile.
 */
public class BIMUserFullInfo {
    private final long uid;
    private final String nickName;
    private final String portraitUrl;

    public BIMUserFullInfo(long uid, String nickName, String portraitUrl) {
        this.uid = uid;
        this.nickName = nickName;
        this.portraitUrl = portraitUrl;
    }

    public long getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }
}
