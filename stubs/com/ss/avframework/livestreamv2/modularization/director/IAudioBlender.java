// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): blends the audio sources into one track.
package com.ss.avframework.livestreamv2.modularization.director;

import com.ss.avframework.engine.AudioSink;
import com.ss.avframework.engine.AudioTrack;

public interface IAudioBlender {
    AudioTrack getAudioTrack();

    void start();

    void setAudioFrameCallback(AudioSink sink);

    void stop();

    void release();
}
