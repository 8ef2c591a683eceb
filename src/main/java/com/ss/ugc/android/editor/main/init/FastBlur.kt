package com.ss.ugc.android.editor.main.init

import android.graphics.Bitmap

/**
 * Box blur of `radius` px: one pass along the rows, one down the columns, each with running sums,
 * so the cost does not grow with the radius. Edge pixels repeat past the borders.
 */
object FastBlur {

    /**
     * Blurs `sentBitmap` itself when `canReuseInBitmap` and it is mutable, else a copy. A radius
     * below 1 returns it unblurred.
     */
    @JvmStatic
    fun blur(sentBitmap: Bitmap, radius: Int, canReuseInBitmap: Boolean): Bitmap {
        val bitmap = if (canReuseInBitmap && sentBitmap.isMutable) sentBitmap
        else sentBitmap.copy(sentBitmap.config ?: Bitmap.Config.ARGB_8888, true)
        if (radius < 1) return bitmap
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        val rows = IntArray(w * h)
        pass(pixels, rows, w, h, 1, w, radius)
        pass(rows, pixels, h, w, w, 1, radius)
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        return bitmap
    }

    /** Averages each pixel of `lines` lines of `len` pixels; `step` walks a line, `lineStep` starts the next. */
    private fun pass(src: IntArray, dst: IntArray, len: Int, lines: Int, step: Int, lineStep: Int, r: Int) {
        val div = 2 * r + 1
        val sum = IntArray(4)
        for (line in 0 until lines) {
            val base = line * lineStep
            sum.fill(0)
            for (i in -r..r) add(sum, src[base + i.coerceIn(0, len - 1) * step], 1)
            for (i in 0 until len) {
                dst[base + i * step] = ((sum[0] / div) shl 24) or ((sum[1] / div) shl 16) or
                        ((sum[2] / div) shl 8) or (sum[3] / div)
                add(sum, src[base + (i - r).coerceAtLeast(0) * step], -1)
                add(sum, src[base + (i + r + 1).coerceAtMost(len - 1) * step], 1)
            }
        }
    }

    private fun add(sum: IntArray, pixel: Int, sign: Int) {
        sum[0] += sign * (pixel ushr 24)
        sum[1] += sign * ((pixel shr 16) and 0xFF)
        sum[2] += sign * ((pixel shr 8) and 0xFF)
        sum[3] += sign * (pixel and 0xFF)
    }
}
