/*
 * Plays other devices in RTC rooms. join builds a separate RTCVideo engine whose room handler
 * writes each callback into a list per uid, heard reads and clears that list, and leave destroys
 * the engine. engine() reports on the app's own engine, taken from RTCVideo.sInstance. Joins and
 * leaves run through LiveSteps.page, so main-thread callbacks land before the answer is built.
 */
package com.ss.bytertc.engine;

import com.lanreren.livertc.LiveSteps;
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler;
import com.ss.bytertc.engine.handler.IRTCVideoEventHandler;
import com.ss.bytertc.engine.type.ChannelProfile;
import com.ss.bytertc.engine.type.MediaStreamType;
import com.ss.bytertc.engine.type.StreamRemoveReason;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Steps and tests: another user's engine (another device) in a room of the RTC stand-in, what it hears, and what
 * the app's own engine shows.
 */
public class RtcPeer {

    /**
     * Each joined peer's room, keyed by uid, kept until leave.
     */
    private static final Map<String, RTCRoom> PEERS = new LinkedHashMap<>();
    /**
     * Callback lines per uid. They are not removed on leave, so heard still works afterwards.
     */
    private static final Map<String, List<String>> HEARD = new LinkedHashMap<>();

    /** User {@code uid} joins room {@code roomId} on an engine of its own and publishes; answers with what it and the page heard. */
    public static String join(String roomId, String uid) throws Exception {
        // Rejoining with the same uid starts a fresh list.
        List<String> heard = new ArrayList<>();
        HEARD.put(uid, heard);
        RTCVideo engine = new RTCVideo(RuntimeEnvironment.getApplication(), "peer", new IRTCVideoEventHandler() {
            @Override
            public void onSEIMessageReceived(String room, String from, byte[] message) {
                heard.add("SEI from " + from + ": " + new String(message, StandardCharsets.UTF_8));
            }
        });
        engine.startVideoCapture();
        engine.startAudioCapture();
        RTCRoom room = engine.createRTCRoom(roomId);
        // The handler is set before joinRoom, so the peer's own join and all later events are
        // recorded.
        room.setRTCRoomEventHandler(new IRTCRoomEventHandler() {
            @Override
            public void onRoomStateChanged(String r, String u, int state, String extraInfo) {
                heard.add("in " + r + " state " + state);
            }

            @Override
            public void onUserJoined(UserInfo userInfo, int elapsed) {
                heard.add("onUserJoined " + userInfo.getUid());
            }

            @Override
            public void onUserLeave(String u, int reason) {
                heard.add("onUserLeave " + u);
            }

            @Override
            public void onUserPublishStream(String u, MediaStreamType type) {
                heard.add("onUserPublishStream " + u + " " + type);
            }

            @Override
            public void onUserUnpublishStream(String u, MediaStreamType type, StreamRemoveReason reason) {
                heard.add("onUserUnpublishStream " + u + " " + reason);
            }
        });
        PEERS.put(uid, room);
        // Joining inside page lets posted callbacks run first; what this peer heard is then
        // appended to the answer and cleared.
        return LiveSteps.page(() -> {
            room.joinRoom("token", new UserInfo(uid, null), new RTCRoomConfig(ChannelProfile.CHANNEL_PROFILE_COMMUNICATION, true, true, true));
            return uid + " joins " + roomId;
        }) + "\n" + heard(uid);
    }

    public static String leave(String uid) throws Exception {
        // The uid must have joined; for an unknown uid, room is null.
        RTCRoom room = PEERS.remove(uid);
        return LiveSteps.page(() -> {
            // The peer leaves by destroying its whole engine rather than by leaving the room.
            room.engine.destroy();
            return uid + " leaves " + room.roomId;
        });
    }

    /** What user {@code uid} heard since last asked. */
    public static String heard(String uid) {
        // The uid must have joined at least once. Clearing the list makes each call report only
        // what is new.
        List<String> heard = HEARD.get(uid);
        String out = uid + " heard: " + (heard.isEmpty() ? "nothing" : String.join(", ", heard));
        heard.clear();
        return out;
    }

    /** The app's engine: its rooms, the remote videos it shows, its mixing tasks and external frames. */
    public static String engine() {
        // sInstance is the app's engine; while none exists, the answer says so.
        RTCVideo engine = RTCVideo.sInstance;
        if (engine == null) return "app engine: none";
        StringBuilder out = new StringBuilder("app engine " + engine.appId + ":");
        for (RTCRoom room : engine.rooms) {
            // Only joined rooms are listed, each with the uid used there.
            if (room.joined()) out.append(" in ").append(room.roomId).append(" as ").append(room.user.getUid()).append(';');
        }
        out.append(" remote video ").append(engine.remoteCanvases.keySet());
        out.append("; encoder ").append(engine.encoderConfig);
        // Each mixing task shows its target URL and region list, which the tests compare as
        // layouts.
        for (Map.Entry<String, com.ss.bytertc.engine.live.LiveTranscoding> t : engine.transcodings.entrySet()) {
            out.append("; mixing to ").append(t.getValue().getUrl()).append(' ').append(t.getValue().getLayout().getRegions());
        }
        return out.toString();
    }
}
