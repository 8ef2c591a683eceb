/*
 * Interpolates each edge of a Rect for animators and can write the result into a single reused
 * Rect.
 */
package com.bytedance.creativex.mediaimport.widget.gesture

import android.animation.TypeEvaluator
import android.graphics.Rect

class RectEvaluator(reuseRect: Rect?) : TypeEvaluator<Rect> {
    private var mRect: Rect? = reuseRect
    override fun evaluate(fraction: Float, startValue: Rect?, endValue: Rect?): Rect {
        // Both inputs must be non-null or `!!` throws. Each edge delta times the fraction is
        // truncated toward zero, so a left edge going from 0 to 10 at fraction 0.55 gives 5.
        val left = startValue!!.left + ((endValue!!.left - startValue.left) * fraction).toInt()
        val top = startValue.top + ((endValue.top - startValue.top) * fraction).toInt()
        val right = startValue.right + ((endValue.right - startValue.right) * fraction).toInt()
        val bottom = startValue.bottom + ((endValue.bottom - startValue.bottom) * fraction).toInt()
        // Without a reusable rect a fresh one is returned each time and not kept
        val reused = mRect
        return if (reused == null) {
            Rect(left, top, right, bottom)
        } else {
            // The same object comes back on every call, so a caller must copy it to keep one
            // frame's value.
            reused.set(left, top, right, bottom)
            reused
        }
    }
}
