// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): the encoder settings: named values, and the chosen
// encoders (video 1 H.264, 2 ByteVC1; audio 1 MediaCodec, 2 fdk-aac, 3 ffmpeg).
package com.ss.avframework.livestreamv2.modularization.director;

import com.ss.avframework.utils.TEBundle;

public class EncoderStreamConfig extends TEBundle {
    public String videoEncoderStr;
    public String audioEncoderStr;
    public boolean hardware = true;
    public boolean optimized;
    public int videoEncoder = 1;
    public int audioEncoder = 2;
    public int videoprofile = 3;
    public int audioprofile = 2;
    public int audioprofilelevel = 3;
}
