/*
 * Holds one media-store item's name, path, size, modification time, dimensions, type and content
 * Uri, all fixed at construction; only the video duration is set afterwards.
 */
package com.bytedance.im.ui.utils.media;

import android.net.Uri;

/**
 * One image (type 4097) or video (4098) of the device's media store.
 */
public class MediaInfo {
    /**
     * These two type codes are the only values the class defines for fileType.
     */
    public static final int TYPE_IMAGE = 4097;
    public static final int TYPE_VIDEO = 4098;
    private final String fileName;
    private final String filePath;
    private final long fileSize;
    private final long fileLastModified;
    /**
     * Width and height are kept as strings, exactly as given to the constructor.
     */
    private final String width;
    private final String height;
    /**
     * Compare with TYPE_IMAGE or TYPE_VIDEO; the constructor does not check the value.
     */
    private final int fileType;
    private final Uri uri;
    /**
     * The constructor does not set this field, so it stays 0 until setVideoDuration runs.
     */
    private long videoDuration;

    public MediaInfo(String fileName, String filePath, long fileSize, long fileLastModified, String width, String height, int fileType, Uri uri) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.fileLastModified = fileLastModified;
        this.width = width;
        this.height = height;
        this.fileType = fileType;
        this.uri = uri;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getFileLastModified() {
        return fileLastModified;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public int getFileType() {
        return fileType;
    }

    public Uri getUri() {
        return uri;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }
}
