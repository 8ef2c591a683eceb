// Stand-in for the ByteRTC SDK (com.ss.bytertc.engine, VolcEngineRTC): the engine's events, delivered on the main thread.
package com.ss.bytertc.engine.handler;

public abstract class IRTCVideoEventHandler {

    public void onWarning(int warn) {
    }

    public void onError(int err) {
    }

    public void onNetworkTypeChanged(int type) {
    }

    /** An SEI message that user {@code uid} of room {@code roomId} sent with its video. */
    public void onSEIMessageReceived(String roomId, String uid, byte[] message) {
    }
}
