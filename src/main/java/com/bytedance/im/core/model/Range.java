package com.bytedance.im.core.model;

/**
 * A range of message indexes.
 */
public class Range {
    public long start;
    public long end;

    public Range(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
