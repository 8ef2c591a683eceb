// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): where audio buffers go.
package com.ss.avframework.engine;

import java.nio.Buffer;

public abstract class AudioSink {
    public abstract void onData(Buffer buffer, int samplesPerChannel, int sampleRate, int channels, long timestamp);

    public abstract void onNoData();
}
