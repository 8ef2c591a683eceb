/*
 * Location content that Gson decodes from the keys latitude, longitude, position, msg_hint and
 * cover_info. The coordinates stay strings and are not parsed here.
 */
package com.bytedance.im.core.model.inner.msg;

import com.google.gson.annotations.SerializedName;

/**
 * A location: latitude, longitude, a place name and a map cover.
 */
public class BIMPoiElement extends BIMBaseElement {
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("position")
    private String position;
    @SerializedName("msg_hint")
    private String msgHint;
    /**
     * Decoded as a nested CoverInfo object, and left null when the JSON has no cover_info key.
     */
    @SerializedName("cover_info")
    private CoverInfo coverInfo;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * This setter is the only direct access to msgHint. The value is read back through getMsgHint.
     */
    public void setMsgHint(String msgHint) {
        this.msgHint = msgHint;
    }

    public CoverInfo getCoverInfo() {
        return coverInfo;
    }

    public void setCoverInfo(CoverInfo coverInfo) {
        this.coverInfo = coverInfo;
    }

    @Override
    public String getMsgHint() {
        // Returns the decoded msg_hint, or an empty string when it is absent, so callers never get
        // null.
        return msgHint == null ? "" : msgHint;
    }
}
