/*
 * Blurs images loaded through Glide: transform draws the source into a smaller pooled bitmap,
 * shrunk by the sampling factor, and passes that bitmap to FastBlur.blur with the radius. The
 * radius and sampling pair is the whole identity of an instance, used by equals, hashCode and the
 * disk cache key, so instances with the same pair share cached results.
 */
package com.ss.ugc.android.editor.main.init

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class BlurTransformation : BitmapTransformation {

    companion object {
        private const val VERSION = 1
        private const val ID = "editor.glide.transformations.BlurTransformation.${VERSION}"

        private const val MAX_RADIUS = 25
        private const val DEFAULT_DOWN_SAMPLING = 1
    }

    private val radius: Int
    private val sampling: Int

    @JvmOverloads
    constructor(radius: Int = MAX_RADIUS, sampling: Int = DEFAULT_DOWN_SAMPLING) {
        this.radius = radius
        this.sampling = sampling
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // Integer division sets the working size, so a 1000x800 source with sampling 4 gives a
        // 250x200 bitmap; sampling must be positive.
        val scaledWidth = width / sampling
        val scaledHeight = height / sampling

        var bitmap = pool[scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888]

        val canvas = Canvas(bitmap)
        // Scaling the canvas by 1/sampling makes the full source, drawn at the origin, exactly
        // fill the smaller bitmap, and the filter flag smooths that downscale.
        canvas.scale(1 / sampling.toFloat(), 1 / sampling.toFloat())
        val paint = Paint()
        paint.flags = Paint.FILTER_BITMAP_FLAG
        canvas.drawBitmap(toTransform, 0f, 0f, paint)

        bitmap = FastBlur.blur(bitmap, radius, true)

        return bitmap
    }

    override fun toString(): String {
        return "BlurTransformation(radius=$radius, sampling=$sampling)"
    }

    override fun equals(other: Any?): Boolean {
        return other is BlurTransformation
                && other.radius == radius
                && other.sampling == sampling
    }

    override fun hashCode(): Int {
        return 1419071969 + radius * 1000 + sampling * 10
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update((ID + radius + sampling).toByteArray(Key.CHARSET))
    }
}
