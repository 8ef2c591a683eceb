// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): shows frames in a view (nothing is drawn here); keeps its fit and mirror settings and counts frames.
package com.ss.avframework.livestreamv2;

import android.os.SystemClock;
import android.view.View;

import com.ss.avframework.buffer.VideoFrame;
import com.ss.avframework.opengl.GLRenderVideoSink;

public class RenderView {
    private final View view;
    private final long createdAt = SystemClock.elapsedRealtime();
    private boolean fitMode;
    private boolean horizontalMirror;
    private boolean verticalMirror;
    private boolean autoFullAspectRatioOnFit;
    private GLRenderVideoSink.GlRenderInfoListener listener;
    private int frames;
    private boolean released;

    public RenderView(View view) {
        this.view = view;
    }

    public void setFitMode(boolean fit) {
        fitMode = fit;
    }

    public boolean isFitMode() {
        return fitMode;
    }

    public void setMirror(boolean mirror, boolean horizontal) {
        if (horizontal) horizontalMirror = mirror;
        else verticalMirror = mirror;
    }

    public boolean isMirror(boolean horizontal) {
        return horizontal ? horizontalMirror : verticalMirror;
    }

    public void setAutoFullAspectRatioOnFit(boolean auto) {
        autoFullAspectRatioOnFit = auto;
    }

    public void setGlRenderInfoListener(GLRenderVideoSink.GlRenderInfoListener listener) {
        this.listener = listener;
    }

    /** Frames a second since the view was made. */
    public float getRealRatePerSeconds() {
        long ms = SystemClock.elapsedRealtime() - createdAt;
        return ms <= 0 ? 0 : frames * 1000f / ms;
    }

    /** The first frame is reported to the listener (what 3, with the ms since the view was made). */
    public void onFrame(VideoFrame frame) {
        if (released) return;
        if (frames++ == 0 && listener != null) {
            listener.onInfo(3, (int) (SystemClock.elapsedRealtime() - createdAt), 0);
        }
    }

    public void release() {
        released = true;
    }
}
