// Stand-in for the TTSDK live player (com.ss.videoarch.liveplayer, ttsdk-ttlivepull): decodes and shows
// nothing. It keeps its state (the stream's URL, playing or not) and reports through its listener: a URL that
// is being pushed to the live CDN stand-in plays (prepared, first frame) until its push ends (completion);
// another URL is an error.
package com.ss.videoarch.liveplayer;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class LivePlayer implements ILivePlayer {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ILivePlayerListener listener;
    private SurfaceHolder surfaceHolder;
    private String url;
    private boolean playing;
    private boolean released;
    private final Runnable onEnd = () -> main.post(this::ended);

    public LivePlayer(ILivePlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    @Override
    public void setStreamInfo(String streamInfo) {
        try {
            url = new JSONObject(streamInfo).getJSONObject("main").getString("url");
        } catch (JSONException | NullPointerException e) {
            url = null;
        }
    }

    @Override
    public void play() {
        if (released) return;
        if (url == null) {
            report(l -> l.onError(ILivePlayerListener.ERROR_NO_STREAM_INFO, "no stream info"));
        } else if (!LiveCdn.isLive(url)) {
            report(l -> l.onError(ILivePlayerListener.ERROR_STREAM_NOT_FOUND, "stream not found: " + url));
        } else {
            playing = true;
            LiveCdn.watch(url, onEnd);
            report(ILivePlayerListener::onPrepared);
            report(ILivePlayerListener::onFirstFrame);
        }
    }

    private void ended() {
        if (!playing) return;
        playing = false;
        report(ILivePlayerListener::onCompletion);
    }

    @Override
    public void stop() {
        if (playing) LiveCdn.unwatch(url, onEnd);
        playing = false;
    }

    @Override
    public void release() {
        stop();
        released = true;
        surfaceHolder = null;
    }

    private interface Report {
        void to(ILivePlayerListener listener);
    }

    private void report(Report report) {
        if (listener != null) main.post(() -> report.to(listener));
    }
}
