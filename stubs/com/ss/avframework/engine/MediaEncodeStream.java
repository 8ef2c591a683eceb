// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): encodes its tracks (nothing is encoded here) for its transports.
package com.ss.avframework.engine;

import com.ss.avframework.statics.StaticsReport;
import com.ss.avframework.utils.TEBundle;

import java.util.ArrayList;
import java.util.List;

public class MediaEncodeStream {
    public interface Observer {
        void onMediaEncodeStreamEvent(int type, int error, long timestamp, String content);
    }

    public static final int EVENT_STARTED = 1;
    public static final int EVENT_STOPPED = 2;

    private final TEBundle parameter = new TEBundle();
    private final Mixer videoMixer = new Mixer();
    private final List<Object> tracks = new ArrayList<>();
    private final List<Transport> transports = new ArrayList<>();
    private Observer observer;
    private int originVideoTrack;
    private int originAudioTrack;
    private boolean addCropInfo;
    private int estimateTimeInterval;
    private boolean started;

    MediaEncodeStream(Transport transport) {
        transports.add(transport);
    }

    public TEBundle getParameter() {
        TEBundle copy = new TEBundle();
        copy.putAll(parameter);
        return copy;
    }

    public void setParameter(TEBundle bundle) {
        parameter.putAll(bundle);
    }

    public Mixer getVideoMixer() {
        return videoMixer;
    }

    public void addTrack(VideoTrack track) {
        tracks.add(track);
    }

    public void addTrack(AudioTrack track) {
        tracks.add(track);
    }

    public void removeTrack(VideoTrack track) {
        tracks.remove(track);
    }

    public void removeTrack(AudioTrack track) {
        tracks.remove(track);
    }

    public void setOriginVideoTrack(int id) {
        originVideoTrack = id;
    }

    public void setOriginAudioTrack(int id) {
        originAudioTrack = id;
    }

    public void setIsAddCropInfo(boolean add) {
        addCropInfo = add;
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public void setEstimateTimeInterval(int ms) {
        estimateTimeInterval = ms;
    }

    public void addTransport(Transport transport) {
        transports.add(transport);
    }

    public void removeTransport(Transport transport) {
        transports.remove(transport);
    }

    public void start() {
        started = true;
        if (observer != null) observer.onMediaEncodeStreamEvent(EVENT_STARTED, 0, System.currentTimeMillis(), tracks.size() + " tracks");
    }

    public void stop() {
        if (!started) return;
        started = false;
        if (observer != null) observer.onMediaEncodeStreamEvent(EVENT_STOPPED, 0, System.currentTimeMillis(), "");
    }

    public void getStaticsReport(StaticsReport report) {
        report.values.put("encode_started", started);
        report.values.put("encode_tracks", tracks.size());
        report.values.put("encode_transports", transports.size());
    }

    public void release() {
        stop();
        tracks.clear();
        transports.clear();
    }
}
