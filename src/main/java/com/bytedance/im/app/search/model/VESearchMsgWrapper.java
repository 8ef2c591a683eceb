package com.bytedance.im.app.search.model;

/**
 * A found message row of the search results.
 */
public class VESearchMsgWrapper {
    private final VESearchMsgInfo info;

    public VESearchMsgWrapper(VESearchMsgInfo info) {
        this.info = info;
    }

    public VESearchMsgInfo getInfo() {
        return info;
    }
}
