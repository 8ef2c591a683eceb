// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): where video frames go.
package com.ss.avframework.engine;

import com.ss.avframework.buffer.VideoFrame;

public abstract class VideoSink {
    private boolean released;

    protected abstract void onFrame(VideoFrame frame);

    protected abstract void OnDiscardedFrame();

    /** Hands a frame to the sink, or tells it of a dropped one once it is released. */
    public void deliver(VideoFrame frame) {
        if (released) OnDiscardedFrame();
        else onFrame(frame);
    }

    public void release() {
        released = true;
    }
}
