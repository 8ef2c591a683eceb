// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): a video frame (its size and time; no pixels here).
package com.ss.avframework.buffer;

public class VideoFrame {
    public final int width;
    public final int height;
    public final long timestampUs;

    public VideoFrame(int width, int height, long timestampUs) {
        this.width = width;
        this.height = height;
        this.timestampUs = timestampUs;
    }
}
