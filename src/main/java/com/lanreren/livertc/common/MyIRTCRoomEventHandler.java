/*
 * Overrides three room callbacks of the engine's handler, each writing one info log of the room,
 * user or state it receives; every other callback keeps the base class's behaviour.
 */
package com.lanreren.livertc.common;

import android.util.Log;

import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler;

/** 房间事件：进房状态、用户进房与退房，默认只记录日志 */
public class MyIRTCRoomEventHandler extends IRTCRoomEventHandler {

    private static final String TAG = "RTCRoomEvent";

    @Override
    public void onRoomStateChanged(String roomId, String uid, int state, String extraInfo) {
        Log.i(TAG, "onRoomStateChanged " + roomId + " " + uid + " " + state);
    }

    @Override
    public void onUserJoined(UserInfo userInfo, int elapsed) {
        Log.i(TAG, "onUserJoined " + userInfo.getUid());
    }

    @Override
    public void onUserLeave(String uid, int reason) {
        Log.i(TAG, "onUserLeave " + uid);
    }
}
