// Stand-in for the MLVB demo's LoginInfo (LiteAV, not served): who signs in to the room service.
package com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef;

public class LoginInfo {
    public long sdkAppID;
    public String userID;
    public String userSig;
    public String userName;
    public String userAvatar;
}
