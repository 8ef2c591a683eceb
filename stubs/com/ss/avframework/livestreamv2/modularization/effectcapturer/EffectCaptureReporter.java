// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): collects the capture's figures and reports them.
package com.ss.avframework.livestreamv2.modularization.effectcapturer;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

class EffectCaptureReporter {
    private final EffectCapturerBuilder builder;
    private boolean running;
    private int firstRenderMs = -1;

    EffectCaptureReporter(Handler handler, EffectCapturerBuilder builder, EffectCapturerObserver observer) {
        this.builder = builder;
    }

    void start() {
        running = true;
    }

    void stop() {
        running = false;
    }

    void reportVideoFrameFirstRenderElapseMs(int ms) {
        if (running) firstRenderMs = ms;
    }

    /** The capturer's sizes and rates (zero once it is released) and the builder's settings. */
    static JSONObject getReport(EffectCapturer capturer, VideoCaptureLite capture, EffectCapturerBuilder builder) throws JSONException {
        JSONObject report = new JSONObject();
        report.put("width", capture == null ? 0 : capture.getWidth());
        report.put("height", capture == null ? 0 : capture.getHeight());
        report.put("fps", capture == null ? 0 : capture.getFps());
        report.put("device", capturer.getCurrentVideoCaptureDevice());
        report.put("builder", builder.toStringLite());
        return report;
    }
}
