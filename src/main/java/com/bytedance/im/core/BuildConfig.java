package com.bytedance.im.core;

/**
 * The IM SDK module's build values.
 */
public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.im.core";
    public static final Integer VERSION_CODE = 11600;
    public static final String VERSION_NAME = "1.16.0";
}
