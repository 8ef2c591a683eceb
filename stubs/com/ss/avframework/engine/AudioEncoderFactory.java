// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): the audio encoders the device offers, as ':'-separated 'key=value,...' entries.
package com.ss.avframework.engine;

public class AudioEncoderFactory {
    private final String formats;
    private boolean released;

    protected AudioEncoderFactory(String formats) {
        this.formats = formats;
    }

    public String GetSupportedFormats() {
        return released ? null : formats;
    }

    public void release() {
        released = true;
    }
}
