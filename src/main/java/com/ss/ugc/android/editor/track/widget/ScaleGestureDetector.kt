/*
 * Turns a two-finger touch stream into pinch callbacks. The second finger going down records the
 * starting span and asks the listener whether to begin. Each later move reports the ratio of the
 * current span to the last accepted span. Lifting any finger or cancelling ends the pinch.
 * lastSpan only moves when onScale returns true, so a declined step keeps adding up in the next
 * ratio.
 */
package com.ss.ugc.android.editor.track.widget

import android.view.MotionEvent
import android.view.View
import kotlin.math.hypot

/**
 * A two-finger pinch on a view: scaleFactor is the change of the fingers' distance since the last
 * event.
 */
class ScaleGestureDetector(private val listener: OnScaleGestureListener) {

    interface OnScaleGestureListener {
        fun onScaleBegin(view: View, scaleGestureDetector: ScaleGestureDetector): Boolean
        fun onScale(view: View, scaleGestureDetector: ScaleGestureDetector): Boolean
        fun onScaleEnd(view: View, scaleGestureDetector: ScaleGestureDetector)
    }

    var scaleFactor = 1f
        private set

    private var lastSpan = 0f
    private var inProgress = false

    /** true while a pinch goes on */
    fun onTouchEvent(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // Only the second finger starts a pinch; a third finger going down is ignored.
            MotionEvent.ACTION_POINTER_DOWN -> if (event.pointerCount == 2) {
                lastSpan = span(event)
                scaleFactor = 1f
                inProgress = listener.onScaleBegin(view, this)
            }
            MotionEvent.ACTION_MOVE -> if (inProgress && event.pointerCount >= 2) {
                val span = span(event)
                // Both fingers starting on one point give a span of 0; this guard skips the
                // division.
                if (lastSpan > 0f) {
                    // For example, a span of 300 over a lastSpan of 200 gives 1.5; if onScale
                    // returns false, the next move still divides by 200.
                    scaleFactor = span / lastSpan
                    if (listener.onScale(view, this)) lastSpan = span
                }
            }
            MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (inProgress) {
                inProgress = false
                listener.onScaleEnd(view, this)
            }
        }
        return inProgress
    }

    private fun span(e: MotionEvent) = hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0))
}
