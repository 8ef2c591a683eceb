/*
 * Video sink that draws incoming frames onto a RenderView built over a caller's View. setDisplay
 * replaces and releases any earlier view, then builds a new one from the View and a flag word.
 * onFrame forwards each frame to whichever view is current and drops frames while none is
 * attached. A first-frame event from the GL render listener goes to the reporter.
 */
package com.ss.avframework.livestreamv2.modularization.effectcapturer;

import android.os.Handler;
import android.view.View;

import com.ss.avframework.buffer.VideoFrame;
import com.ss.avframework.engine.VideoSink;
import com.ss.avframework.livestreamv2.RenderView;
import com.ss.avframework.livestreamv2.render.RenderViewFactory;
import com.ss.avframework.opengl.GLRenderVideoSink;

class EffectRender extends VideoSink implements IEffectCapturer.IVideoRender, GLRenderVideoSink.GlRenderInfoListener {
    private IEffectCaptureObserver mObserver;
    private Handler mHandler;
    private RenderView mRenderView;
    private boolean mAutoFullMode;
    private final EffectCaptureReporter mReport;

    public EffectRender(IEffectCaptureObserver observer, Handler handler, EffectCaptureReporter mReport) {
        mObserver = observer;
        mHandler = handler;
        this.mReport = mReport;
    }

    @Override
    public void setFitMode(boolean fit) {
        // The field is read once so that a setDisplay or release on another thread cannot swap it
        // between the check and the use. The other view accessors do the same, and the getters
        // return false when no view exists.
        RenderView renderView = mRenderView;
        if (renderView != null)
            renderView.setFitMode(fit);
    }

    @Override
    public boolean isRenderFitMode() {
        RenderView renderView = mRenderView;
        return renderView != null ? renderView.isFitMode() : false;
    }

    @Override
    public void setHorizontalMirror(boolean mirror) {
        RenderView renderView = mRenderView;
        if (renderView != null)
            renderView.setMirror(mirror, true);
    }

    @Override
    public boolean isHorizontalMirror() {
        RenderView renderView = mRenderView;
        return renderView != null ? renderView.isMirror(true) : false;
    }

    @Override
    public void setVerticalMirror(boolean mirror) {
        RenderView renderView = mRenderView;
        if (renderView != null)
            renderView.setMirror(mirror, false);
    }

    @Override
    public boolean isVerticalMirror() {
        RenderView renderView = mRenderView;
        return renderView != null ? renderView.isMirror(false) : false;
    }

    @Override
    public void setAutoFullAspectRatioOnFit(boolean auto) {
        RenderView renderView = mRenderView;
        if (renderView != null) {
            renderView.setAutoFullAspectRatioOnFit(auto);
            // Recorded only when a view exists, so the getter reports the last value applied to a
            // view rather than the last one asked for.
            mAutoFullMode = auto;
        }
    }

    @Override
    public boolean isAutoFullAspectRatioOnFit() {
        return mAutoFullMode;
    }

    @Override
    public void setDisplay(View display, long extraInfo) {
        synchronized (this) {
            if (mRenderView != null) {
                mRenderView.release();
                mRenderView = null;
            }

            RenderView renderView = RenderViewFactory.createRenderView(extraInfo, display, null, null);

            // Each property is on if either its low or high bit is set: 0x2/0x20 for fit, 0x4/0x40
            // for horizontal mirror, 0x8/0x80 for vertical mirror. For example, extraInfo 0x24
            // turns on fit (0x20) and horizontal mirror (0x4), while vertical mirror stays off.
            if ((extraInfo & 0x2) != 0 || (extraInfo & 0x20) != 0) {
                renderView.setFitMode(true);
            } else {
                renderView.setFitMode(false);
            }

            if ((extraInfo & 0x4) != 0 || (extraInfo & 0x40) != 0) {
                renderView.setMirror(true, true);
            } else {
                renderView.setMirror(false, true);
            }

            if ((extraInfo & 0x8) != 0 || (extraInfo & 0x80) != 0) {
                renderView.setMirror(true, false);
            } else {
                renderView.setMirror(false, false);
            }


            // The view is published to the field only after it is fully configured, so the
            // unlocked onFrame never finds a half-set-up view.
            renderView.setGlRenderInfoListener(this);
            mRenderView = renderView;
        }
    }

    @Override
    public float getRenderFps() {
        RenderView renderView = mRenderView;
        if (renderView != null)
            return renderView.getRealRatePerSeconds();

        return 0;
    }

    @Override
    protected void onFrame(VideoFrame videoFrame) {
        RenderView renderView = mRenderView;
        if (renderView != null) {
            renderView.onFrame(videoFrame);
        }
    }

    @Override
    protected void OnDiscardedFrame() {

    }

    @Override
    public void onInfo(int what, int arg1, int arg2) {
        switch (what) {
            case 3://first frame
                // arg1 is forwarded to the reporter as the elapsed milliseconds. Other codes are
                // ignored.
                if (mReport != null) {
                    mReport.reportVideoFrameFirstRenderElapseMs(arg1);
                }

                break;

        }
    }

    @Override
    public synchronized void release() {
        // The view is detached before it is released, so later onFrame calls find no view. This
        // method locks on the same object that setDisplay does.
        RenderView localView = mRenderView;
        mRenderView = null;
        if (localView != null)
            localView.release();
        super.release();
    }
}
