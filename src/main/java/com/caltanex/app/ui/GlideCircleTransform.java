/*
 * A Glide transformation that crops each bitmap to a circle at the requested output size, taking
 * its working bitmaps from Glide's bitmap pool.
 */
package com.caltanex.app.ui;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Crops an image to a circle (head images). */
public class GlideCircleTransform extends BitmapTransformation {
    public GlideCircleTransform(Context context) {
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The cache key is a fixed name because the crop has no settings, so every instance shares
        // cached results, and changing this string leaves earlier disk entries unused.
        messageDigest.update("GlideCircleTransform".getBytes(StandardCharsets.UTF_8));
    }
}
