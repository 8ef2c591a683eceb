package com.bytedance.im.uploader.config;

/**
 * Settings of voice uploads.
 */
public class AudioUploadConfig extends FileUploadConfig {
}
