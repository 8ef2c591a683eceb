// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): the director's events (source 1 the encoder, 2 the transport).
package com.ss.avframework.livestreamv2.modularization.director;

public interface IEventObserver {
    void onEvent(int source, int type, int error, long timestamp, String content);
}
