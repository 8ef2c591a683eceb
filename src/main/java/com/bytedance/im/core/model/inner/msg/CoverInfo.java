/*
 * Cover image of a location, decoded by Gson from url, width and height or built directly through
 * the constructor. Width and height are 0 when the JSON has no such key.
 */
package com.bytedance.im.core.model.inner.msg;

import com.google.gson.annotations.SerializedName;

public class CoverInfo {
    @SerializedName("url")
    private String url;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;

    public CoverInfo(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
