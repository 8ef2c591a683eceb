// Stand-in for the ByteRTC SDK (com.ss.bytertc.engine, VolcEngineRTC): a room's events, delivered on the main thread.
package com.ss.bytertc.engine.handler;

import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.type.MediaStreamType;
import com.ss.bytertc.engine.type.RTCRoomStats;
import com.ss.bytertc.engine.type.StreamRemoveReason;

public abstract class IRTCRoomEventHandler {

    /** The local user's state in the room: 0 joined, anything else a failed join. */
    public void onRoomStateChanged(String roomId, String uid, int state, String extraInfo) {
    }

    public void onUserJoined(UserInfo userInfo, int elapsed) {
    }

    public void onUserLeave(String uid, int reason) {
    }

    public void onUserPublishStream(String uid, MediaStreamType type) {
    }

    public void onUserUnpublishStream(String uid, MediaStreamType type, StreamRemoveReason reason) {
    }

    public void onLeaveRoom(RTCRoomStats stats) {
    }
}
