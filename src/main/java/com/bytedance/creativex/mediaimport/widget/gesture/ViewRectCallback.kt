/*
 * Subclasses map an image key to a View through captureView, and the base class turns that view
 * into screen rects. The shape and inset queries return fixed values: not a circle, zero radius,
 * no mask inset and zero overlay inset.
 */
package com.bytedance.creativex.mediaimport.widget.gesture

import android.graphics.Rect
import android.view.View
import androidx.core.view.ViewCompat

abstract class ViewRectCallback {

    /**
     * This may return null, and both rect getters call it afresh on each request.
     */
    protected abstract fun captureView(image: Any?): View?

    fun getImageViewRect(image: Any?): Rect? {
        val view = captureView(image)
        return getRectFromImageView(view)
    }

    fun getImageViewVisibleRect(image: Any?): Rect? {
        val view = captureView(image)
        // A missing view or one not attached to a window yields null, and otherwise the rect holds
        // the visible part in global coordinates.
        return if (view == null || !ViewCompat.isAttachedToWindow(view)) {
            null
        } else {
            Rect().also { rect ->
                view.getGlobalVisibleRect(rect)
            }
        }
    }

    fun isCircleView(image: Any?): Boolean {
        return false
    }

    fun getRoundRectRadius(image: Any?): Float {
        return 0f
    }

    fun getMaskInsetPixel(image: Any?): IntArray? {
        return null
    }

    fun getViewOverlayInsetPixel(image: Any?): Int {
        return 0
    }

    companion object {
        private fun getRectFromImageView(view: View?): Rect? {
            return if (view != null && ViewCompat.isAttachedToWindow(view)) {
                val location = IntArray(2)
                view.getLocationOnScreen(location)
                // The size is scaled from the top-left on screen, so a location of (100, 200), a
                // width of 300 and a scaleX of 0.5 give a right edge of 250.
                Rect(
                    location[0],
                    location[1],
                    (location[0] + view.width * view.scaleX).toInt(),
                    (location[1] + view.height * view.scaleY).toInt()
                )
            } else {
                null
            }
        }
    }
}
