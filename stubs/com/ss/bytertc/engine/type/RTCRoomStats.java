// Stand-in for the ByteRTC SDK (com.ss.bytertc.engine, VolcEngineRTC): what a room reports when it is left.
package com.ss.bytertc.engine.type;

public class RTCRoomStats {
    /** Seconds spent in the room. */
    public final int totalDuration;

    public RTCRoomStats(int totalDuration) {
        this.totalDuration = totalDuration;
    }
}
