package com.ss.ugc.android.editor.base.imageloder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.widget.ImageView
import com.ss.ugc.android.editor.base.EditorSDK

/**
 * How an image is to be loaded: its target size (0 keeps the file's) and how it fills that size;
 * the app's loader also reads corner radius, blur radius (0 = none), cache skips, placeholder
 * resource and pixel format.
 */
class ImageOption private constructor(
    val width: Int,
    val height: Int,
    val scaleType: ImageView.ScaleType,
    val roundCorner: Int = 0,
    val blurRadius: Int = 0,
    val skipDiskCached: Boolean = false,
    val skipMemoryCached: Boolean = false,
    val placeHolder: Int? = null,
    val format: Bitmap.Config? = null
) {
    class Builder {
        private var width = 0
        private var height = 0
        private var scaleType = ImageView.ScaleType.CENTER_CROP

        fun width(width: Int) = apply { this.width = width }
        fun height(height: Int) = apply { this.height = height }
        fun scaleType(scaleType: ImageView.ScaleType) = apply { this.scaleType = scaleType }
        fun build() = ImageOption(width, height, scaleType)
    }
}

/**
 * Decodes image files for the editor.
 */
object ImageLoader {

    /**
     * Shows the file's image in the view: through the app's loader (EditorConfig.imageLoader) when
     * one is set, else decoded here. A null or empty path leaves the view as it is.
     */
    @JvmStatic
    fun loadBitmap(context: Context, path: String?, imageView: ImageView, option: ImageOption) {
        if (path.isNullOrEmpty()) return
        val loader = runCatching { EditorSDK.getInstance().config.imageLoader }.getOrNull()
        if (loader != null) {
            loader.loadBitmap(context, path, imageView, option)
        } else {
            loadBitmapSync(context, path, option)?.let { imageView.setImageBitmap(it) }
        }
    }

    /**
     * The file's image at the option's size (CENTER_CROP fills it and cuts the overflow, other
     * types fit inside it), or a video's first frame; null when the file can't be decoded. Runs on the calling thread.
     */
    @JvmStatic
    fun loadBitmapSync(context: Context, path: String, option: ImageOption): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        // A video gives its first frame, at its own size.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return runCatching {
            MediaMetadataRetriever().run { try { setDataSource(path); getFrameAtTime(0) } finally { release() } }
        }.getOrNull()
        val w = if (option.width > 0) option.width else bounds.outWidth
        val h = if (option.height > 0) option.height else bounds.outHeight
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= w && bounds.outHeight / (sample * 2) >= h) sample *= 2
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return null
        if (option.width <= 0 && option.height <= 0) return bitmap
        val scale = if (option.scaleType == ImageView.ScaleType.CENTER_CROP) {
            maxOf(w.toFloat() / bitmap.width, h.toFloat() / bitmap.height)
        } else {
            minOf(w.toFloat() / bitmap.width, h.toFloat() / bitmap.height)
        }
        val scaled = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1), (bitmap.height * scale).toInt().coerceAtLeast(1), true)
        if (option.scaleType != ImageView.ScaleType.CENTER_CROP) return scaled
        val x = ((scaled.width - w) / 2).coerceAtLeast(0)
        val y = ((scaled.height - h) / 2).coerceAtLeast(0)
        return Bitmap.createBitmap(scaled, x, y, minOf(w, scaled.width), minOf(h, scaled.height))
    }
}
