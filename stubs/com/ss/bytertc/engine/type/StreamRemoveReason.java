// Stand-in for the ByteRTC SDK (com.ss.bytertc.engine, VolcEngineRTC): a kind of setting.
package com.ss.bytertc.engine.type;

public enum StreamRemoveReason {
    STREAM_REMOVE_REASON_LEAVE_ROOM
}
