// Stand-in for the ByteRTC SDK (com.ss.bytertc.engine, VolcEngineRTC): what the server's mixing task reports.
package com.ss.bytertc.engine.live;

public interface ILiveTranscodingObserver {

    int EVENT_STARTED = 1;
    /** The task could not push: it has no URL. */
    int ERROR_NO_URL = 1090;

    /** {@code error} is 0 on success. */
    void onStreamMixingEvent(String taskId, int event, int error, ByteRTCStreamMixingType mixType);
}
