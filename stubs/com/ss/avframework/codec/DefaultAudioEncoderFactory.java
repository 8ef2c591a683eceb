// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): the audio encoders (ffmpeg's AAC here).
package com.ss.avframework.codec;

import com.ss.avframework.engine.AudioEncoderFactory;

public class DefaultAudioEncoderFactory extends AudioEncoderFactory {
    public DefaultAudioEncoderFactory() {
        super("audio_type=audio/aac");
    }
}
