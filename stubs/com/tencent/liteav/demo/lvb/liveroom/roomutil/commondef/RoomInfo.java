// Stand-in for the MLVB demo's RoomInfo (LiteAV, not served): a room as the room list gives it (roomInfo is the
// creator's JSON text, custom the room's custom fields as JSON), and the shape the app writes into that JSON.
package com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomInfo implements Parcelable {
    public String roomID;
    public String roomInfo;
    public String roomName;
    public String roomCreator;
    public String mixedPlayURL;
    public String custom;
    public String headImgUrl;
    public String cover;
    public String description;
    public int audienceCount;

    public RoomInfo() {
    }

    protected RoomInfo(Parcel in) {
        roomID = in.readString();
        roomInfo = in.readString();
        roomName = in.readString();
        roomCreator = in.readString();
        mixedPlayURL = in.readString();
        custom = in.readString();
        headImgUrl = in.readString();
        cover = in.readString();
        description = in.readString();
        audienceCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomID);
        dest.writeString(roomInfo);
        dest.writeString(roomName);
        dest.writeString(roomCreator);
        dest.writeString(mixedPlayURL);
        dest.writeString(custom);
        dest.writeString(headImgUrl);
        dest.writeString(cover);
        dest.writeString(description);
        dest.writeInt(audienceCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel in) {
            return new RoomInfo(in);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            return new RoomInfo[size];
        }
    };
}
