// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): the capturer. There is no camera: a
// camera source fails to start (a capture error); the external source (type 4) starts, and the frames pushed
// to it go to the sinks.
package com.ss.avframework.livestreamv2.modularization.effectcapturer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import com.ss.avframework.buffer.VideoFrame;
import com.ss.avframework.engine.MediaEngineFactory;
import com.ss.avframework.engine.VideoSink;
import com.ss.avframework.livestreamv2.filter.FilterManager;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class VideoCaptureLite {
    private final Status status;
    private final List<VideoSink> sinks = new CopyOnWriteArrayList<>();
    private FilterManager processor;
    private int device;
    private int width, height, fps;
    private int frames;
    private long startedAt;

    VideoCaptureLite(Handler work, Handler gl, EffectCapturerBuilder builder, EffectCapturerObserver observer,
                     MediaEngineFactory factory, EffectCaptureReporter reporter) {
        status = new Status(observer);
        device = builder.getVideoCaptureDevice();
        width = builder.getCaptureWidth();
        height = builder.getCaptureHeight();
        fps = builder.getCaptureFps();
    }

    void addVideoSink(VideoSink sink) {
        if (!sinks.contains(sink)) sinks.add(sink);
    }

    void removeVideoSink(VideoSink sink) {
        sinks.remove(sink);
    }

    void setVideoProcessor(FilterManager processor) {
        this.processor = processor;
    }

    IEffectCapturer.IVideoCameraISP getVideoCameraISP() {
        return () -> device;
    }

    void start(int width, int height, int fps) {
        if (status.isRelease() || status.isStarted()) return;
        if (!status.isIdle()) status.toIdle();
        this.width = width;
        this.height = height;
        this.fps = fps;
        status.toStarting();
        if (device != EffectCapturer.TYPE_EXTERN) {
            status.toError(-1, new IllegalStateException("no camera"));
            return;
        }
        startedAt = System.currentTimeMillis();
        frames = 0;
        status.toStarted();
    }

    void stop() {
        if (!status.isStarted()) return;
        status.toStopping();
        status.toStopped();
    }

    void adaptOutputFormat(int width, int height, int fps, boolean crop) {
        this.width = width;
        this.height = height;
        this.fps = fps;
    }

    void switchVideoCapture(int type) {
        switchVideoCapture(type, width, height, fps);
    }

    void switchVideoCapture(int type, int width, int height, int fps) {
        boolean running = status.isStarted();
        stop();
        device = type;
        if (running) start(width, height, fps);
    }

    int getVideoCaptureDevice() {
        return device;
    }

    void createSnapshot(Bitmap.CompressFormat format, IEffectCapturer.ISnapshotCallback callback) {
        // Unlike a real snapshot, the picture is always a blank ARGB_8888 bitmap of the current
        // size rather than the last pushed frame, and the requested compress format is ignored.
        if (status.isStarted() && frames > 0) callback.onSnapshot(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), 0);
        else callback.onSnapshot(null, -1);
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    int getCaptureWidth() {
        return width;
    }

    int getCaptureHeight() {
        return height;
    }

    int getCaptureFps() {
        return fps;
    }

    float getFps() {
        long ms = System.currentTimeMillis() - startedAt;
        return status.isStarted() && ms > 0 ? frames * 1000f / ms : 0;
    }

    void release() {
        stop();
        sinks.clear();
        if (!status.isRelease()) {
            if (!status.isIdle() && !status.isError() && !status.isStopped()) status.toStopped();
            status.toRelease();
        }
    }

    void updateImageOnRadio(Object data) {
    }

    /**
     * The texture, context flag, rotation, matrix and extras are dropped here. Only the width,
     * height and timestamp reach the frame handed to the sinks, so no picture content is passed
     * on.
     */
    int pushVideoFrame(int texture, boolean sameContext, int width, int height, int rotation, float[] matrix, long timestampUs, Bundle extras) {
        return deliver(new VideoFrame(width, height, timestampUs));
    }

    /**
     * The byte data and colour format are dropped too. Only the size and timestamp go into the
     * frame.
     */
    int pushVideoFrame(ByteBuffer data, int width, int height, int colorFormat, long timestampUs) {
        return deliver(new VideoFrame(width, height, timestampUs));
    }

    private int deliver(VideoFrame frame) {
        if (!status.isStarted() || device != EffectCapturer.TYPE_EXTERN) return -1;
        frames++;
        for (VideoSink sink : sinks) sink.deliver(frame);
        return 0;
    }
}
