package com.bytedance.im.uploader.config;

/**
 * Settings of image uploads through the ImageX uploader.
 */
public class ImageUploadConfig extends AbsUploadConfig {
}
