// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): makes the engine's encode streams.
package com.ss.avframework.engine;

public class MediaEngineFactory {
    private boolean released;

    public static MediaEngineFactory create() {
        return new MediaEngineFactory();
    }

    public MediaEncodeStream createMediaEncodeStream(VideoEncoderFactory video, AudioEncoderFactory audio, Transport transport) {
        if (released) throw new IllegalStateException("factory released");
        return new MediaEncodeStream(transport);
    }

    public void release() {
        released = true;
    }
}
