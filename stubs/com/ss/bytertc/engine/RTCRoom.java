// Stand-in for the ByteRTC SDK (com.ss.bytertc.engine.RTCRoom, VolcEngineRTC): a room kept in this process.
// Engines that join the same room id see each other: each is told of the others already there and of those
// who join, publish, unpublish and leave later. Events reach the handlers on the main thread.
package com.ss.bytertc.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ss.bytertc.engine.handler.IRTCRoomEventHandler;
import com.ss.bytertc.engine.type.MediaStreamType;
import com.ss.bytertc.engine.type.RTCRoomStats;
import com.ss.bytertc.engine.type.StreamRemoveReason;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RTCRoom {

    /** The rooms of the process, by id, with who is in each. */
    static final Map<String, List<RTCRoom>> ROOMS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    final RTCVideo engine;
    final String roomId;
    private IRTCRoomEventHandler handler;
    UserInfo user;
    boolean published;
    private long joinedAt;
    private boolean destroyed;

    RTCRoom(RTCVideo engine, String roomId) {
        this.engine = engine;
        this.roomId = roomId;
    }

    public void setRTCRoomEventHandler(IRTCRoomEventHandler handler) {
        this.handler = handler;
    }

    /** 0 when the join is under way (the handler hears state 0 next), -1 when this room or its engine is gone. */
    public int joinRoom(String token, UserInfo userInfo, RTCRoomConfig config) {
        if (destroyed || engine.destroyed || userInfo == null) return -1;
        List<RTCRoom> others;
        synchronized (ROOMS) {
            List<RTCRoom> members = ROOMS.computeIfAbsent(roomId, id -> new ArrayList<>());
            if (members.contains(this)) return 0;
            others = new ArrayList<>(members);
            members.add(this);
        }
        user = userInfo;
        published = config == null || config.isAutoPublish;
        joinedAt = SystemClock.elapsedRealtime();
        post(this, h -> h.onRoomStateChanged(roomId, user.getUid(), 0, "{}"));
        for (RTCRoom other : others) {
            post(this, h -> h.onUserJoined(other.user, 0));
            if (other.published) post(this, h -> h.onUserPublishStream(other.user.getUid(), MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH));
            post(other, h -> h.onUserJoined(userInfo, 0));
            if (published) post(other, h -> h.onUserPublishStream(userInfo.getUid(), MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH));
        }
        return 0;
    }

    public int leaveRoom() {
        List<RTCRoom> others;
        synchronized (ROOMS) {
            List<RTCRoom> members = ROOMS.get(roomId);
            if (members == null || !members.remove(this)) return 0;
            if (members.isEmpty()) ROOMS.remove(roomId);
            others = new ArrayList<>(members);
        }
        String uid = user.getUid();
        int seconds = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        for (RTCRoom other : others) {
            if (published) post(other, h -> h.onUserUnpublishStream(uid, MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH,
                    StreamRemoveReason.STREAM_REMOVE_REASON_LEAVE_ROOM));
            post(other, h -> h.onUserLeave(uid, 0));
        }
        post(this, h -> h.onLeaveRoom(new RTCRoomStats(seconds)));
        return 0;
    }

    public void destroy() {
        leaveRoom();
        destroyed = true;
        engine.rooms.remove(this);
    }

    /** The users in room {@code roomId} now. */
    static List<RTCRoom> members(String roomId) {
        synchronized (ROOMS) {
            List<RTCRoom> members = ROOMS.get(roomId);
            return members == null ? new ArrayList<>() : new ArrayList<>(members);
        }
    }

    boolean joined() {
        return members(roomId).contains(this);
    }

    interface Event {
        void to(IRTCRoomEventHandler handler);
    }

    private static void post(RTCRoom room, Event event) {
        MAIN.post(() -> {
            if (room.handler != null) event.to(room.handler);
        });
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
