package com.bytedance.im.core.api.model;

/**
 * Paging of a message query: the anchor message, the page size, and whether the server is asked
 * when the local store runs out.
 */
public class BIMGetMessageOption {
    private BIMMessage anchorMessage;
    private int limit = 20;
    private boolean needServer;

    public BIMMessage getAnchorMessage() {
        return anchorMessage;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isNeedServer() {
        return needServer;
    }

    public static class Builder {
        private final BIMGetMessageOption option = new BIMGetMessageOption();

        public Builder anchorMessage(BIMMessage anchorMessage) {
            option.anchorMessage = anchorMessage;
            return this;
        }

        public Builder limit(int limit) {
            option.limit = limit;
            return this;
        }

        public Builder needServer(boolean needServer) {
            option.needServer = needServer;
            return this;
        }

        public BIMGetMessageOption build() {
            return option;
        }
    }
}
