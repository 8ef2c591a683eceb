// Stand-in for the TTSDK live player's listener (com.ss.videoarch.liveplayer, ttsdk-ttlivepull): what the
// player reports, on the main thread.
package com.ss.videoarch.liveplayer;

public interface ILivePlayerListener {

    int ERROR_STREAM_NOT_FOUND = -100;
    int ERROR_NO_STREAM_INFO = -101;

    void onPrepared();

    void onFirstFrame();

    /** The stream ended (its push stopped). */
    void onCompletion();

    void onError(int code, String message);
}
