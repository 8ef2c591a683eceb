// Stand-in for the listener and callback types of Tencent's MLVB live-room demo (LiteAV, not served): what the
// room service (MLVBLiveRoom) reports to a member and answers to its calls.
package com.tencent.liteav.demo.lvb.liveroom;

import android.os.Bundle;

import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.RoomInfo;

import java.util.ArrayList;
import java.util.Map;

public interface IMLVBLiveRoomListener {
    void onError(int errCode, String errMsg, Bundle extraInfo);
    void onWarning(int warningCode, String warningMsg, Bundle extraInfo);
    void onDebugLog(String log);
    void onRoomDestroy(String roomID);
    void onAnchorEnter(AnchorInfo anchor);
    void onAnchorExit(AnchorInfo anchor);
    void onAudienceEnter(AudienceInfo audience);
    void onAudienceExit(AudienceInfo audience);
    void onRequestJoinAnchor(AnchorInfo anchor, String reason);
    void onKickoutJoinAnchor();
    void onRequestRoomPK(AnchorInfo anchor);
    void onQuitRoomPK(AnchorInfo anchor);
    void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message);
    void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message);

    interface LoginCallback { void onError(int errCode, String errInfo); void onSuccess(); }
    interface CreateRoomCallback { void onError(int errCode, String errInfo); void onSuccess(String roomId); }
    interface EnterRoomCallback { void onError(int errCode, String errInfo); void onSuccess(); }
    interface ExitRoomCallback { void onSuccess(); void onError(int errCode, String errInfo); }
    interface GetRoomListCallback { void onError(int errCode, String errInfo); void onSuccess(ArrayList<RoomInfo> roomInfoList); }
    interface GetAudienceListCallback { void onError(int errCode, String errInfo); void onSuccess(ArrayList<AudienceInfo> audienceInfoList); }
    interface GetCustomInfoCallback { void onError(int errCode, String errInfo); void onGetCustomInfo(Map<String, Object> customInfo); }
    interface SetCustomInfoCallback { void onError(int errCode, String errInfo); void onSuccess(); }
    interface SendRoomTextMsgCallback { void onError(int errCode, String errInfo); void onSuccess(); }
    interface SendRoomCustomMsgCallback { void onError(int errCode, String errInfo); void onSuccess(); }
}
