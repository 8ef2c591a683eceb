/*
 * Passes every touch to a tap detector and a pinch detector, and itself tracks the mean pointer
 * position for moves and the angle between the first two pointers for turns. Once a listener is
 * set it claims each touch stream by returning true, so it keeps getting the events that follow.
 * lastX, lastY and lastAngle carry the previous event's values, so every report is a change since
 * the last event.
 */
package com.ss.ugc.android.editor.preview.gesture

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout
import kotlin.math.atan2

/**
 * A layer over the preview that turns touches into taps, double taps, moves, pinches and
 * two-finger turns for its listener. The listener may take a whole touch stream from the children
 * through onInterceptTouchEvent.
 */
class CommonGestureLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var listener: OnTouchGestureListener? = null
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Null means there is no baseline yet. It is cleared on each down and on each pointer change,
     * so the first move after a change reports no turn.
     */
    private var lastAngle: Float? = null

    private val tapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true here is what lets the detector go on to report taps and double taps.
        override fun onDown(e: MotionEvent): Boolean = true
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean = listener?.onSingleTapConfirmed(e) ?: false
        override fun onDoubleTap(e: MotionEvent): Boolean = listener?.onDoubleClick(e) ?: false
    })

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            listener?.onScale(detector.scaleFactor)
            return true
        }
    })

    fun setOnGestureListener(listener: OnTouchGestureListener) {
        this.listener = listener
    }

    fun setEnableTouchEvent(enable: Boolean) {
        isEnabled = enable
    }

    /** a disabled layer lets touches through to what lies under it */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean = isEnabled && super.dispatchTouchEvent(ev)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        listener?.onInterceptTouchEvent(ev) ?: super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no listener, gestures are not tracked at all and FrameLayout handles the event.
        val l = listener ?: return super.onTouchEvent(event)
        tapDetector.onTouchEvent(event)
        scaleDetector.onTouchEvent(event)
        val x = meanX(event)
        val y = meanY(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastAngle = null
                l.onDown(event)
            }
            MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP -> lastAngle = null
            MotionEvent.ACTION_MOVE -> {
                l.onMove(event.pointerCount, x - lastX, y - lastY)
                if (event.pointerCount >= 2) {
                    // In radians, not degrees, between pointer 0 and pointer 1; the reported value
                    // is the change since the previous move.
                    val angle = atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0))
                    lastAngle?.let { l.onRotation(angle - it) }
                    lastAngle = angle
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> l.onUp(event)
        }
        // On pointer up the event still holds the lifting pointer, so the baseline leaves it out:
        // with pointers at x 0 and 100, lifting the second sets lastX to 0, so a move of the
        // remaining pointer to 5 reports 5, not -45.
        if (event.actionMasked == MotionEvent.ACTION_POINTER_UP) {
            lastX = meanX(event, event.actionIndex)
            lastY = meanY(event, event.actionIndex)
        } else {
            lastX = x
            lastY = y
        }
        return true
    }

    private fun meanX(e: MotionEvent, skip: Int = -1): Float =
        (0 until e.pointerCount).filter { it != skip }.map { e.getX(it) }.average().toFloat()

    private fun meanY(e: MotionEvent, skip: Int = -1): Float =
        (0 until e.pointerCount).filter { it != skip }.map { e.getY(it) }.average().toFloat()
}
