// Stand-in for the ByteRTC SDK (com.ss.bytertc.engine, VolcEngineRTC): an audio setting and its number.
package com.ss.bytertc.engine.data;

public enum AudioChannel {
    AUDIO_CHANNEL_AUTO(0),
    AUDIO_CHANNEL_MONO(1),
    AUDIO_CHANNEL_STEREO(2);

    private final int value;

    AudioChannel(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
