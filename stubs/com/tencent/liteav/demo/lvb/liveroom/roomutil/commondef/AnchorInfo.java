// Stand-in for the MLVB demo's AnchorInfo (LiteAV, not served): a room's anchor as the room service reports it.
package com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef;

public class AnchorInfo {
    public String userID;
    public String userName;
    public String userAvatar;

    public AnchorInfo(String userID, String userName, String userAvatar) {
        this.userID = userID;
        this.userName = userName;
        this.userAvatar = userAvatar;
    }
}
