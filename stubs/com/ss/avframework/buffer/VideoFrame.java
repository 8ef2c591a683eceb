// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): a video frame (its size and time; no pixels here).
package com.ss.avframework.buffer;

public class VideoFrame {
    private final int width;
    private final int height;
    private final long timestampUs;

    public VideoFrame(int width, int height, long timestampUs) {
        this.width = width;
        this.height = height;
        this.timestampUs = timestampUs;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getTimestampUs() {
        return timestampUs;
    }
}
