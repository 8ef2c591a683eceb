// Stand-in for Tencent's MLVB live-room demo MLVBLiveRoom (LiteAV and Tencent's IM/live cloud, not served). The
// room service is a small working replacement kept in this process: members sign in, create rooms, list them,
// enter and leave them, keep a room's custom fields, and send text and custom messages that reach the room's other
// members' listeners (on the main thread, as the SDK calls back). There is no video: the preview and the played
// stream only name themselves in their TXCloudVideoView. Each MLVBLiveRoom is one member's client, as on one device;
// useDevice(...) switches the device whose client sharedInstance gives, member(...) and the methods after it act as a
// member on another device (for the start command's steps and tests), and post(...) is how the shop's server
// stand-in sends a room message.
package com.tencent.liteav.demo.lvb.liveroom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.LoginInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.MLVBCommonDef;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.RoomInfo;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MLVBLiveRoom {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, Room> ROOMS = new LinkedHashMap<>();
    private static final Map<String, MLVBLiveRoom> OTHER_MEMBERS = new LinkedHashMap<>();
    private static final Map<String, MLVBLiveRoom> DEVICES = new LinkedHashMap<>();
    private static String device = "1";

    private LoginInfo login;
    private IMLVBLiveRoomListener listener;
    private Room room;
    private TXCloudVideoView preview;
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    /** What reached this member, one line a message (read by member(...)'s steps). */
    private final List<String> received = new ArrayList<>();

    private static class Room {
        String id;
        String info;
        MLVBLiveRoom anchor;
        final Map<String, Object> custom = new LinkedHashMap<>();
        final List<MLVBLiveRoom> audience = new ArrayList<>();

        List<MLVBLiveRoom> members() {
            List<MLVBLiveRoom> all = new ArrayList<>(audience);
            all.add(0, anchor);
            return all;
        }
    }

    public static synchronized MLVBLiveRoom sharedInstance(Context context) {
        return DEVICES.computeIfAbsent(device, k -> new MLVBLiveRoom());
    }

    /** From now on sharedInstance gives the client of the named device (the app runs on device "1"). */
    public static synchronized String useDevice(String name) {
        device = name;
        return "device " + name;
    }

    public void setListener(IMLVBLiveRoomListener listener) {
        this.listener = listener;
    }

    public void login(LoginInfo info, IMLVBLiveRoomListener.LoginCallback callback) {
        login = info;
        MAIN.post(callback::onSuccess);
    }

    public void logout() {
        login = null;
    }

    public void getRoomList(int index, int count, IMLVBLiveRoomListener.GetRoomListCallback callback) {
        ArrayList<RoomInfo> list = new ArrayList<>();
        synchronized (ROOMS) {
            List<Room> rooms = new ArrayList<>(ROOMS.values());
            for (int i = index; i < rooms.size() && i < index + count; i++) list.add(roomInfo(rooms.get(i)));
        }
        MAIN.post(() -> callback.onSuccess(list));
    }

    public void createRoom(String roomID, String roomInfo, IMLVBLiveRoomListener.CreateRoomCallback callback) {
        if (login == null) {
            MAIN.post(() -> callback.onError(-1, "not logged in"));
            return;
        }
        Room r = new Room();
        r.id = roomID == null || roomID.isEmpty() ? "room_" + login.userID + "_" + System.currentTimeMillis() : roomID;
        r.info = roomInfo;
        r.anchor = this;
        synchronized (ROOMS) {
            ROOMS.put(r.id, r);
        }
        room = r;
        MAIN.post(() -> callback.onSuccess(r.id));
    }

    public void enterRoom(String roomID, TXCloudVideoView view, IMLVBLiveRoomListener.EnterRoomCallback callback) {
        Room r;
        synchronized (ROOMS) {
            r = ROOMS.get(roomID);
        }
        if (login == null || r == null) {
            MAIN.post(() -> callback.onError(-1, r == null ? "room " + roomID + " does not exist" : "not logged in"));
            return;
        }
        if (room == r) {
            MAIN.post(callback::onSuccess);
            return;
        }
        room = r;
        r.audience.add(this);
        if (view != null) view.setStreamState("播放 " + r.id);
        AudienceInfo me = new AudienceInfo(login.userID, login.userName, login.userAvatar);
        for (MLVBLiveRoom m : r.members()) if (m != this) m.deliver(l -> l.onAudienceEnter(me), "enter " + me.userName);
        MAIN.post(callback::onSuccess);
    }

    public void exitRoom(IMLVBLiveRoomListener.ExitRoomCallback callback) {
        Room r = room;
        room = null;
        if (r == null) {
            if (callback != null) MAIN.post(() -> callback.onError(-1, "not in a room"));
            return;
        }
        if (r.anchor == this) {
            synchronized (ROOMS) {
                ROOMS.remove(r.id);
            }
            for (MLVBLiveRoom m : r.audience) {
                m.room = null;
                m.deliver(l -> l.onRoomDestroy(r.id), "room destroyed " + r.id);
            }
        } else {
            r.audience.remove(this);
            AudienceInfo me = new AudienceInfo(login.userID, login.userName, login.userAvatar);
            for (MLVBLiveRoom m : r.members()) m.deliver(l -> l.onAudienceExit(me), "exit " + me.userName);
        }
        if (callback != null) MAIN.post(callback::onSuccess);
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        preview = view;
        if (view != null) view.setStreamState(frontCamera ? "前置摄像头预览" : "后置摄像头预览");
    }

    public void stopLocalPreview() {
        if (preview != null) preview.setStreamState("");
        preview = null;
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    public void sendRoomTextMsg(String message, IMLVBLiveRoomListener.SendRoomTextMsgCallback callback) {
        Room r = room;
        if (r == null) {
            if (callback != null) MAIN.post(() -> callback.onError(-1, "not in a room"));
            return;
        }
        for (MLVBLiveRoom m : r.members()) {
            if (m != this) m.deliver(l -> l.onRecvRoomTextMsg(r.id, login.userID, login.userName, login.userAvatar, message), login.userName + ": " + message);
        }
        if (callback != null) MAIN.post(callback::onSuccess);
    }

    public void sendRoomCustomMsg(String cmd, String message, IMLVBLiveRoomListener.SendRoomCustomMsgCallback callback) {
        Room r = room;
        if (r == null) {
            if (callback != null) MAIN.post(() -> callback.onError(-1, "not in a room"));
            return;
        }
        for (MLVBLiveRoom m : r.members()) {
            if (m != this) m.deliverCustom(r.id, login.userID, login.userName, login.userAvatar, cmd, message);
        }
        if (callback != null) MAIN.post(callback::onSuccess);
    }

    public void setCustomInfo(MLVBCommonDef.CustomFieldOp op, String key, Object value, IMLVBLiveRoomListener.SetCustomInfoCallback callback) {
        Room r = room;
        if (r == null) {
            if (callback != null) MAIN.post(() -> callback.onError(-1, "not in a room"));
            return;
        }
        synchronized (r.custom) {
            if (op == MLVBCommonDef.CustomFieldOp.SET) {
                r.custom.put(key, value);
            } else {
                Object old = r.custom.get(key);
                int base = old instanceof Number ? ((Number) old).intValue() : 0;
                int step = value instanceof Number ? ((Number) value).intValue() : 0;
                r.custom.put(key, op == MLVBCommonDef.CustomFieldOp.INC ? base + step : base - step);
            }
        }
        if (callback != null) MAIN.post(callback::onSuccess);
    }

    public void getCustomInfo(IMLVBLiveRoomListener.GetCustomInfoCallback callback) {
        Room r = room;
        if (r == null) {
            MAIN.post(() -> callback.onError(-1, "not in a room"));
            return;
        }
        Map<String, Object> copy;
        synchronized (r.custom) {
            copy = new LinkedHashMap<>(r.custom);
        }
        MAIN.post(() -> callback.onGetCustomInfo(copy));
    }

    public void getAudienceList(IMLVBLiveRoomListener.GetAudienceListCallback callback) {
        Room r = room;
        ArrayList<AudienceInfo> list = new ArrayList<>();
        if (r != null) for (MLVBLiveRoom m : r.audience) list.add(new AudienceInfo(m.login.userID, m.login.userName, m.login.userAvatar));
        MAIN.post(() -> callback.onSuccess(list));
    }

    private static RoomInfo roomInfo(Room r) {
        RoomInfo info = new RoomInfo();
        info.roomID = r.id;
        info.roomInfo = r.info;
        info.roomCreator = r.anchor.login.userID;
        info.mixedPlayURL = "rtmp://live.room.service/live/" + r.id;
        synchronized (r.custom) {
            info.custom = new JSONObject(r.custom).toString();
        }
        info.audienceCount = r.audience.size();
        return info;
    }

    private void deliverCustom(String roomID, String userID, String userName, String avatar, String cmd, String message) {
        deliver(l -> l.onRecvRoomCustomMsg(roomID, userID, userName, avatar, cmd, message), userName + " [" + cmd + "] " + message);
    }

    private interface Delivery {
        void to(IMLVBLiveRoomListener listener);
    }

    private void deliver(Delivery delivery, String line) {
        synchronized (received) {
            received.add(line);
        }
        MAIN.post(() -> {
            if (listener != null) delivery.to(listener);
        });
    }

    /** The room server's own message (its sender is the system account "admin") to every member of a room. */
    public static boolean post(String roomID, String cmd, String message) {
        Room r;
        synchronized (ROOMS) {
            r = ROOMS.get(roomID);
        }
        if (r == null) return false;
        for (MLVBLiveRoom m : r.members()) m.deliverCustom(roomID, "admin", "系统消息", "", cmd, message);
        return true;
    }

    // ---- another member, on another device (for the start command's steps) ----

    /** Signs userID in on a device of its own and enters roomID, or the first room of the list when it is "". */
    public static String member(String userID, String userName, String roomID) {
        MLVBLiveRoom m = OTHER_MEMBERS.computeIfAbsent(userID, k -> new MLVBLiveRoom());
        LoginInfo info = new LoginInfo();
        info.userID = userID;
        info.userName = userName;
        info.userAvatar = "";
        m.login = info;
        String id = roomID;
        synchronized (ROOMS) {
            if (id.isEmpty() && !ROOMS.isEmpty()) id = ROOMS.keySet().iterator().next();
        }
        m.enterRoom(id, null, new IMLVBLiveRoomListener.EnterRoomCallback() {
            @Override public void onError(int errCode, String errInfo) { }
            @Override public void onSuccess() { }
        });
        return m.room == null ? "no room " + id : userName + " entered " + m.room.id;
    }

    /** The other member sends a text message to its room. */
    public static String memberText(String userID, String text) {
        MLVBLiveRoom m = OTHER_MEMBERS.get(userID);
        if (m == null || m.room == null) return userID + " is in no room";
        m.sendRoomTextMsg(text, null);
        return userID + " said " + text;
    }

    /** The other member sends a custom message (cmd, text) to its room. */
    public static String memberCustom(String userID, String cmd, String message) {
        MLVBLiveRoom m = OTHER_MEMBERS.get(userID);
        if (m == null || m.room == null) return userID + " is in no room";
        m.sendRoomCustomMsg(cmd, message, null);
        return userID + " sent [" + cmd + "] " + message;
    }

    /** What has reached the other member so far. */
    public static String memberReceived(String userID) {
        MLVBLiveRoom m = OTHER_MEMBERS.get(userID);
        if (m == null) return userID + " is not signed in";
        synchronized (m.received) {
            return String.join("\n", m.received);
        }
    }

    /** Ends the process's rooms and members (for tests that start over). */
    public static void reset() {
        synchronized (ROOMS) {
            ROOMS.clear();
        }
        OTHER_MEMBERS.clear();
        DEVICES.clear();
        device = "1";
    }
}
