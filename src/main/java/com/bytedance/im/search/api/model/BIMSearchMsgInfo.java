package com.bytedance.im.search.api.model;

import com.bytedance.im.core.api.model.BIMMessage;

/**
 * A message that a search found, with where the key stands in it.
 */
public class BIMSearchMsgInfo {
    private final BIMMessage message;
    private final BIMSearchDetail searchDetail;

    public BIMSearchMsgInfo(BIMMessage message, BIMSearchDetail searchDetail) {
        this.message = message;
        this.searchDetail = searchDetail;
    }

    public BIMMessage getMessage() {
        return message;
    }

    public BIMSearchDetail getSearchDetail() {
        return searchDetail;
    }
}
