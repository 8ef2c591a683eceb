package com.ss.ugc.android.editor.track.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

/**
 * Scrolls a track sideways: tells its listener while a finger drags it (DRAGGING) and when it comes
 * to rest (IDLE); two fingers go to the scale detector instead. timelineScale (px per ms) and the
 * total duration (ms) give the scrollable width.
 */
class TrackScrollContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private var listener: OnScrollStateChangeListener? = null
    private var scaleDetector: ScaleGestureDetector? = null
    private var timelineScale = TrackConfig.PX_MS
    private var totalDuration = 0L
    private var dragging = false
    private var flinging = false
    // a fling is at rest once no frame has moved it for FLING_REST_MS
    private val flingEnded = Runnable {
        flinging = false
        listener?.onScrollStateChanged(ScrollState.IDLE, scrollX, scrollY)
    }

    init {
        isHorizontalScrollBarEnabled = false
        overScrollMode = OVER_SCROLL_NEVER
    }

    fun setTimelineScale(scale: Float) {
        timelineScale = scale
        updateTotalDuration(totalDuration)
    }

    fun setScaleGestureDetector(detector: ScaleGestureDetector) {
        scaleDetector = detector
    }

    fun setOnScrollStateChangeListener(listener: OnScrollStateChangeListener?) {
        this.listener = listener
    }

    fun scrollToHorizontally(x: Int) = scrollTo(x, 0)

    /** the track's length (ms): the content is at least that long at the scale */
    fun updateTotalDuration(duration: Long) {
        totalDuration = duration
        getChildAt(0)?.minimumWidth = (duration * timelineScale).toInt()
        requestLayout()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        ev.pointerCount > 1 || super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (ev.pointerCount > 1 || scaleDetectorBusy) {
            scaleDetectorBusy = scaleDetector?.onTouchEvent(this, ev) == true
            return true
        }
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                flinging = false
                removeCallbacks(flingEnded)
            }
            MotionEvent.ACTION_MOVE -> dragging = true
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                // a fling that the lifted finger starts comes to rest later (flingEnded)
                post { if (!flinging) listener?.onScrollStateChanged(ScrollState.IDLE, scrollX, scrollY) }
            }
        }
        return super.onTouchEvent(ev)
    }

    private var scaleDetectorBusy = false

    override fun fling(velocityX: Int) {
        super.fling(velocityX)
        flinging = true
        postDelayed(flingEnded, FLING_REST_MS)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (flinging) {
            removeCallbacks(flingEnded)
            postDelayed(flingEnded, FLING_REST_MS)
        }
        listener?.onScrollStateChanged(if (dragging) ScrollState.DRAGGING else ScrollState.SETTLING, l, t)
    }

    private companion object {
        const val FLING_REST_MS = 50L
    }
}
