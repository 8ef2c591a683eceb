package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;

/**
 * A range of message indexes that a page skips.
 */
public final class IndexSkipRange {
    @SerializedName("start")
    public Long start;
    @SerializedName("end")
    public Long end;

    public IndexSkipRange(Long start, Long end) {
        this.start = start;
        this.end = end;
    }
}
