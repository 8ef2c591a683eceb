// Stand-in for the ByteRTC SDK (com.ss.bytertc.engine, VolcEngineRTC): the encoder's size, rate and bitrate.
package com.ss.bytertc.engine;

public class VideoEncoderConfig {
    public final int width;
    public final int height;
    public final int frameRate;
    /** Bits per second. */
    public final int maxBitrate;

    public VideoEncoderConfig(int width, int height, int frameRate, int maxBitrate) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.maxBitrate = maxBitrate;
    }

    @Override
    public String toString() {
        return width + "x" + height + "@" + frameRate + " max " + maxBitrate;
    }
}
