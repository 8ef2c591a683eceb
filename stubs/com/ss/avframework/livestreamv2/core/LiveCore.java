// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): the pusher. It has no camera, microphone or
// encoder: it keeps its settings and state (display, capture on or off, the URL it pushes to), and while it
// pushes, its stream is live on the CDN stand-in (com.ss.videoarch.liveplayer.LiveCdn).
package com.ss.avframework.livestreamv2.core;

import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.ss.avframework.buffer.VideoFrame;
import com.ss.avframework.livestreamv2.ILiveStream;
import com.ss.videoarch.liveplayer.LiveCdn;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveCore {

    private static final String TAG = "LiveCore";

    public interface ILiveCoreVideoFrameAvailableListener {
        void onVideoFrameAvailable(VideoFrame frame);
    }

    /** The push settings. Bitrates are in bits per second; capture device 1 is the front camera, 0 the back one. */
    public static class Builder {
        public interface ILogMonitor {
            void onLogMonitor(String tag, String message);
        }

        protected int videoWidth = 720;
        protected int videoHeight = 1280;
        protected int videoFps = 15;
        protected int videoBitrate = 800000;
        protected int videoMaxBitrate = 1200000;
        protected int videoMinBitrate = 500000;
        protected int videoCaptureDevice = 1;
        protected boolean videoEncodeAccelera;
        protected boolean videoBFrame;

        public void setVideoWidth(int width) {
            videoWidth = width;
        }

        public void setVideoHeight(int height) {
            videoHeight = height;
        }

        public void setVideoFps(int fps) {
            videoFps = fps;
        }

        public void setVideoBitrate(int bps) {
            videoBitrate = bps;
        }

        public void setVideoMaxBitrate(int bps) {
            videoMaxBitrate = bps;
        }

        public void setVideoMinBitrate(int bps) {
            videoMinBitrate = bps;
        }

        public void setVideoCaptureDevice(int device) {
            videoCaptureDevice = device;
        }

        public void setEnableVideoEncodeAccelera(boolean hardware) {
            videoEncodeAccelera = hardware;
        }

        public void setEnableVideoBFrame(boolean bFrame) {
            videoBFrame = bFrame;
        }

        @Override
        public String toString() {
            return videoWidth + "x" + videoHeight + "@" + videoFps + " " + videoBitrate / 1000 + " kbps ("
                    + videoMinBitrate / 1000 + "-" + videoMaxBitrate / 1000 + "), " + (videoCaptureDevice == 1 ? "front" : "back")
                    + " camera, " + (videoEncodeAccelera ? "hardware" : "software") + " encoder";
        }
    }

    private final String settings;
    private final List<ILiveStream.ITextureFrameAvailableListener> textureListeners = new CopyOnWriteArrayList<>();
    private SurfaceView display;
    private boolean videoCapture;
    private boolean audioCapture;
    private String url;
    private boolean released;

    public LiveCore(Builder builder) {
        settings = builder.toString();
    }

    public void setDisplay(SurfaceView view) {
        display = view;
    }

    public void startVideoCapture() {
        videoCapture = !released;
    }

    public void startAudioCapture() {
        audioCapture = !released;
    }

    /** Pushes to {@code url}; an empty URL, or a released pusher, pushes nothing. */
    public void start(String url) {
        if (released || TextUtils.isEmpty(url)) {
            Log.e(TAG, released ? "start after release" : "start without a URL");
            return;
        }
        if (this.url != null) stop();
        this.url = url;
        LiveCdn.publish(url, "LiveCore " + settings + (videoCapture ? ", video" : "") + (audioCapture ? ", audio" : ""));
    }

    public void stop() {
        if (url == null) return;
        LiveCdn.unpublish(url);
        url = null;
    }

    public void release() {
        stop();
        videoCapture = false;
        audioCapture = false;
        display = null;
        textureListeners.clear();
        released = true;
    }

    public void addTextureFrameAvailableListener(ILiveStream.ITextureFrameAvailableListener listener) {
        if (!released && !textureListeners.contains(listener)) textureListeners.add(listener);
    }

    public void removeTextureFrameAvailableListener(ILiveStream.ITextureFrameAvailableListener listener) {
        textureListeners.remove(listener);
    }
}
