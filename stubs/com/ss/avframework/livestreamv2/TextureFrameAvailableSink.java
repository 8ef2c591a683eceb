// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): a video sink that hands each frame to its listener.
package com.ss.avframework.livestreamv2;

import com.ss.avframework.buffer.VideoFrame;
import com.ss.avframework.engine.VideoSink;
import com.ss.avframework.livestreamv2.core.LiveCore;

public class TextureFrameAvailableSink extends VideoSink {
    private LiveCore.ILiveCoreVideoFrameAvailableListener listener;

    public void setListener(LiveCore.ILiveCoreVideoFrameAvailableListener listener) {
        this.listener = listener;
    }

    public LiveCore.ILiveCoreVideoFrameAvailableListener getListener() {
        return listener;
    }

    @Override
    protected void onFrame(VideoFrame frame) {
        LiveCore.ILiveCoreVideoFrameAvailableListener l = listener;
        if (l != null) l.onVideoFrameAvailable(frame);
    }

    @Override
    protected void OnDiscardedFrame() {
    }
}
