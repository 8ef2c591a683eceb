/*
 * Fields are set through the Builder. A new option starts with a null type list and anchor,
 * direction DESC and limit 20. Each Builder call overwrites one field and returns the Builder for
 * chaining.
 */
package com.bytedance.im.core.api.model;

import com.bytedance.im.core.api.enums.BIMMessageType;
import com.bytedance.im.core.api.enums.BIMPullDirection;

import java.util.List;

/**
 * A local query of messages by type: the types, the direction from the anchor, the page size.
 */
public class BIMGetMessageByTypeOption {
    private List<BIMMessageType> messageTypeList;
    private BIMPullDirection direction = BIMPullDirection.DESC;
    private BIMMessage anchorMessage;
    /**
     * The Builder's limit stores any int as it is, 0 and negatives included.
     */
    private int limit = 20;

    public List<BIMMessageType> getMessageTypeList() {
        return messageTypeList;
    }

    public BIMPullDirection getDirection() {
        return direction;
    }

    public BIMMessage getAnchorMessage() {
        return anchorMessage;
    }

    public int getLimit() {
        return limit;
    }

    public static class Builder {
        private final BIMGetMessageByTypeOption option = new BIMGetMessageByTypeOption();

        public Builder messageTypeList(List<BIMMessageType> list) {
            option.messageTypeList = list;
            return this;
        }

        public Builder direction(BIMPullDirection direction) {
            option.direction = direction;
            return this;
        }

        public Builder anchorMessage(BIMMessage anchorMessage) {
            option.anchorMessage = anchorMessage;
            return this;
        }

        public Builder limit(int limit) {
            option.limit = limit;
            return this;
        }

        /**
         * Returns the Builder's own instance, not a copy, so Builder calls made after build still
         * change it.
         */
        public BIMGetMessageByTypeOption build() {
            return option;
        }
    }
}
