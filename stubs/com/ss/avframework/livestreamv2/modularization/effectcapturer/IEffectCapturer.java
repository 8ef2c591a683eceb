// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): a capturer with effects, and its parts.
package com.ss.avframework.livestreamv2.modularization.effectcapturer;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.View;

import com.ss.avframework.livestreamv2.core.LiveCore;

import java.nio.ByteBuffer;

import org.json.JSONObject;

/**
 * Only declares calls and nested part interfaces: the render, camera control and effect parts are
 * fetched from the capturer, frames come in by texture or ByteBuffer through pushVideoFrame,
 * snapshots return through ISnapshotCallback, and getReport gives JSON; no behaviour is defined
 * here.
 */
public interface IEffectCapturer {

    interface IVideoRender {
        void setFitMode(boolean fit);

        boolean isRenderFitMode();

        void setHorizontalMirror(boolean mirror);

        boolean isHorizontalMirror();

        void setVerticalMirror(boolean mirror);

        boolean isVerticalMirror();

        void setAutoFullAspectRatioOnFit(boolean auto);

        boolean isAutoFullAspectRatioOnFit();

        /** Flags: fit 0x2/0x20, horizontal mirror 0x4/0x40, vertical mirror 0x8/0x80. */
        void setDisplay(View display, long extraInfo);

        float getRenderFps();

        void release();
    }

    interface IAudioRender {
    }

    interface IVideoCameraISP {
        int getCameraDevice();
    }

    interface IVideoCapturerEffect {
    }

    interface ISnapshotCallback {
        /** The picture, or null with a nonzero error. */
        void onSnapshot(Bitmap bitmap, int error);
    }

    void setObserver(IEffectCaptureObserver observer);

    IVideoCameraISP getCameraISPControl();

    IVideoRender getVideoRender();

    IAudioRender getAudioRender();

    IVideoCapturerEffect getVideoEffect();

    void start(int width, int height, int fps);

    void stop();

    void adaptedVideoFormat(int width, int height, int fps);

    void switchVideoCapture(int videoType);

    void switchVideoCapture(int videoType, int width, int height, int fps);

    void initEffect();

    void releaseEffect();

    int getCurrentVideoCaptureDevice();

    void addVideoFrameCallback(LiveCore.ILiveCoreVideoFrameAvailableListener listener);

    void removeVideoFrameCallback(LiveCore.ILiveCoreVideoFrameAvailableListener listener);

    void setVideoFrameCallback(SurfaceTexture texture);

    void createVideoSnapshot(Bitmap.CompressFormat format, ISnapshotCallback callback);

    int getWidth();

    int getHeight();

    int getCaptureWidth();

    int getCaptureHeight();

    int getCaptureFps();

    float getRealFps();

    void release();

    void updateImageOnRadio(Object data);

    int pushVideoFrame(int texture, boolean isSameClientContext, int width, int height, int rotation, float[] matrix, long timestampUS);

    int pushVideoFrame(int texture, boolean isSameClientContext, int width, int height, int rotation, float[] matrix, long timestampUS, Bundle extras);

    int pushVideoFrame(ByteBuffer data, int width, int height, int colorFormat, long timestampUS);

    JSONObject getReport();
}
