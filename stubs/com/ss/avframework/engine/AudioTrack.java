// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): a track of the engine, by id.
package com.ss.avframework.engine;

public class AudioTrack {
    private static int sNext = 1;
    private final int id;

    public AudioTrack() {
        synchronized (AudioTrack.class) {
            id = sNext++;
        }
    }

    public int id() {
        return id;
    }
}
