// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): the blended video frames and audio buffers.
package com.ss.avframework.livestreamv2.modularization.director;

import com.ss.avframework.buffer.VideoFrame;

import java.nio.Buffer;

public interface IMixedFrameCallback {
    void onMixedFrameCallback(VideoFrame frame);

    void onMixedFrameCallback(Buffer buffer, int samplesPerChannel, int sampleRate, int channels, long timestamp);
}
