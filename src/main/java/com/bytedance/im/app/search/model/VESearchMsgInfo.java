/*
 * Holds a search hit and its sender side by side for VESearchMsgWrapper's message rows. Both are
 * final, set once by the constructor and returned as they are, nulls included.
 */
package com.bytedance.im.app.search.model;

import com.bytedance.im.search.api.model.BIMSearchMsgInfo;
import com.bytedance.im.ui.api.BIMUIUser;

/**
 * A found message and its sender.
 */
public class VESearchMsgInfo {
    private final BIMSearchMsgInfo searchMsgInfo;
    private final BIMUIUser user;

    public VESearchMsgInfo(BIMSearchMsgInfo searchMsgInfo, BIMUIUser user) {
        this.searchMsgInfo = searchMsgInfo;
        this.user = user;
    }

    public BIMSearchMsgInfo getSearchMsgInfo() {
        return searchMsgInfo;
    }

    public BIMUIUser getUser() {
        return user;
    }
}
