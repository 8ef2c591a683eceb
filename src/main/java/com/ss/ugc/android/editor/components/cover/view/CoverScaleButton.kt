/*
 * Measures each touch event against the parent's centre in screen coordinates. The handle keeps
 * the last distance and angle, so each move reports only the change since the previous event.
 */
package com.ss.ugc.android.editor.components.cover.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.atan2
import kotlin.math.hypot

/**
 * The corner handle of a selected cover sticker: dragging it around the centre of its parent
 * frame scales (distance ratio) and rotates (angle change, degrees) the sticker, step by step.
 */
class CoverScaleButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    interface OnOptionListener {
        fun onScaleRotateBegin()
        fun onScaleRotate(scale: Float, rotate: Float)
        fun onScaleRotateEnd()
    }

    private var listener: OnOptionListener? = null
    private var lastDistance = 0f
    private var lastAngle = 0f

    fun setOnOptionListener(listener: OnOptionListener?) {
        this.listener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A handle with no parent View handles touches as a plain image view.
        val center = (parent as? View) ?: return super.onTouchEvent(event)
        val location = IntArray(2).also { center.getLocationOnScreen(it) }
        val dx = event.rawX - (location[0] + center.width / 2f)
        val dy = event.rawY - (location[1] + center.height / 2f)
        val distance = hypot(dx, dy)
        val angle = Math.toDegrees(atan2(dy, dx).toDouble()).toFloat()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> listener?.onScaleRotateBegin()
            // A lastDistance of 0 (reset on up, or a down right on the centre) skips the move,
            // which also avoids dividing by zero. For example, a distance of 150 after 100, with
            // an angle of 30 after 10, gives scale 1.5 and rotate 20.
            MotionEvent.ACTION_MOVE -> if (lastDistance > 0f) {
                listener?.onScaleRotate(distance / lastDistance, angle - lastAngle)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Cleared so the next gesture does not start from this gesture's point.
                lastDistance = 0f
                listener?.onScaleRotateEnd()
                return true
            }
        }
        // Down and move events store the point that the next move's step is measured from.
        lastDistance = distance
        lastAngle = angle
        return true
    }
}
