// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): the video encoders the device offers, as ':'-separated 'key=value,...' entries.
package com.ss.avframework.engine;

public class VideoEncoderFactory {
    private final String formats;
    private boolean released;

    protected VideoEncoderFactory(String formats) {
        this.formats = formats;
    }

    public String GetSupportedFormats() {
        return released ? null : formats;
    }

    public void release() {
        released = true;
    }
}
