package com.bytedance.im.uploader.config;

/**
 * Settings of video uploads; the poster is the time (seconds) of the frame taken as cover.
 */
public class VideoUploadConfig extends FileUploadConfig {
    public float getPoster() {
        return 0f;
    }
}
