// Stand-in for the IM UI kit's user (com.bytedance.im.ui.api.BIMUIUser, Volcengine IM UI kit): the user a
// screen shows, by id, nickname and portrait.
package com.bytedance.im.ui.api;

public class BIMUIUser {

    private final long uid;
    private final String nickName;
    private final String portraitUrl;

    public BIMUIUser(long uid, String nickName, String portraitUrl) {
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
