package com.caltanex.app.util.cache;

import android.content.Context;

import java.io.File;

/** A file cache in the app's cache folder. */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACache(dir);
    }
}
