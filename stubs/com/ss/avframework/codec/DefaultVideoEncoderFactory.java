// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): the software video encoders (no hardware encoder is present here).
package com.ss.avframework.codec;

import com.ss.avframework.engine.VideoEncoderFactory;

public class DefaultVideoEncoderFactory extends VideoEncoderFactory {
    public DefaultVideoEncoderFactory() {
        super("video_type=video/x264,video_enable_accelera=false:video_type=video/bytevc0,video_enable_accelera=false");
    }
}
