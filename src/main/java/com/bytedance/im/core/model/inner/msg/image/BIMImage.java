package com.bytedance.im.core.model.inner.msg.image;

/**
 * One size of an image: width, height, its URL and where it is saved when downloaded.
 */
public class BIMImage {
    private final int width;
    private final int height;
    private final String url;
    private final String savePath;

    public BIMImage(int width, int height, String url, String savePath) {
        this.width = width;
        this.height = height;
        this.url = url;
        this.savePath = savePath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getURL() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    @Override
    public String toString() {
        return "BIMImage{" + width + "x" + height + ", url=" + url + "}";
    }
}
