/*
 * Immutable result of loading older messages: the list of messages and whether more remain beyond
 * it. The list is stored as given, not copied.
 */
package com.bytedance.im.core.service.model;

import com.bytedance.im.core.model.Message;

import java.util.List;

public class LoadOlderMessageResult {
    private final List<Message> list;
    private final boolean hasMore;

    public LoadOlderMessageResult(List<Message> list, boolean hasMore) {
        this.list = list;
        this.hasMore = hasMore;
    }

    public List<Message> getList() {
        return list;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
