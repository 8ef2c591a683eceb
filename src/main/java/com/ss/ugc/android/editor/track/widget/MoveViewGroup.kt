package com.ss.ugc.android.editor.track.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * Reports a finger dragging it: down, each move (the distance in px since the last, and the
 * finger's x on screen), up. It does not move itself.
 */
class MoveTouchTracker(private val view: View) {
    var onMove: ((Float, Float) -> Unit)? = null
    var onDown: (() -> Unit)? = null
    var onUp: (() -> Unit)? = null
    private var lastRawX = 0f

    fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastRawX = event.rawX
                view.parent?.requestDisallowInterceptTouchEvent(true)
                onDown?.invoke()
            }
            MotionEvent.ACTION_MOVE -> {
                val dis = event.rawX - lastRawX
                lastRawX = event.rawX
                if (dis != 0f) onMove?.invoke(dis, event.rawX)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                view.parent?.requestDisallowInterceptTouchEvent(false)
                onUp?.invoke()
            }
        }
        return true
    }
}

/**
 * A draggable part of a track (a clip handle, the clip's outline).
 */
class MoveViewGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val tracker = MoveTouchTracker(this)

    fun setOnMoveListener(listener: (dis: Float, rawX: Float) -> Unit) {
        tracker.onMove = listener
    }

    fun setOnMoveDownListener(listener: () -> Unit) {
        tracker.onDown = listener
    }

    fun setOnMoveUpListener(listener: () -> Unit) {
        tracker.onUp = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = tracker.onTouchEvent(event)
}

/**
 * The play head that can be dragged along a track.
 */
class MoveTimePlayHead @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val tracker = MoveTouchTracker(this)

    fun setOnMoveListener(listener: (dis: Float, rawX: Float) -> Unit) {
        tracker.onMove = listener
    }

    fun setOnMoveDownListener(listener: () -> Unit) {
        tracker.onDown = listener
    }

    fun setOnMoveUpListener(listener: () -> Unit) {
        tracker.onUp = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = tracker.onTouchEvent(event)
}
