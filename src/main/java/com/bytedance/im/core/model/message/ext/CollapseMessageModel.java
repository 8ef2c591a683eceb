/*
 * Keeps folded index ranges in two forms, as Range objects for local filtering and as
 * IndexSkipRange objects for server requests. setSkipRangeList fills both together.
 */
package com.bytedance.im.core.model.message.ext;

import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.Range;
import com.bytedance.im.core.proto.IndexSkipRange;

import java.util.ArrayList;
import java.util.List;

/**
 * Ranges of message indexes that are folded away: pages ask the server to skip them, and local
 * lists leave them out.
 */
public class CollapseMessageModel {
    private final List<Range> skipRangeList = new ArrayList<>();
    public List<IndexSkipRange> skipRangeListRequest = new ArrayList<>();

    public void setSkipRangeList(List<Range> ranges) {
        skipRangeList.clear();
        // A new request list replaces the old one instead of clearing it, so a list already passed
        // to a request stays unchanged. A null argument leaves both lists empty.
        skipRangeListRequest = new ArrayList<>();
        if (ranges != null) {
            skipRangeList.addAll(ranges);
            for (Range r : ranges) {
                skipRangeListRequest.add(new IndexSkipRange(r.start, r.end));
            }
        }
    }

    /**
     * Keeps input order and drops each message whose index lies in any range, with both ends
     * inclusive. For example, range 10..12 over indexes 9, 10, 12 and 13 keeps 9 and 13.
     */
    public List<Message> filter(ArrayList<Message> messages) {
        List<Message> out = new ArrayList<>();
        for (Message m : messages) {
            boolean skip = false;
            for (Range r : skipRangeList) {
                if (m.getIndex() >= r.start && m.getIndex() <= r.end) {
                    skip = true;
                    break;
                }
            }
            if (!skip) {
                out.add(m);
            }
        }
        return out;
    }
}
