package com.bytedance.im.core.api.enums;

/**
 * A conversation's mute white-list state, from PushStatusUtils.
 */
public class BIMMuteWLInfo {
    private final boolean inMuteWhiteList;

    public BIMMuteWLInfo(boolean inMuteWhiteList) {
        this.inMuteWhiteList = inMuteWhiteList;
    }

    public boolean isInMuteWhiteList() {
        return inMuteWhiteList;
    }
}
