/*
 * Reports taps and pinch scaling of its children to a ScaleGestureLayoutListener. Every touch
 * passes through dispatchTouchEvent to a tap detector and, while scaling is enabled, to a scale
 * detector. Multi-touch gestures are intercepted from the children so they do not take part in the
 * pinch. The pinch multiplies one scale factor, clamped from 1 to 4, and applies it to every
 * child. The appear and disappear animations only fade the layout's alpha, using the
 * configuration's alpha duration and interpolator.
 */
package com.bytedance.creativex.mediaimport.widget.gesture

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout
import com.bytedance.creativex.mediaimport.widget.gesture.configuration.AppearOrDisappearAnimationConfiguration
import com.bytedance.creativex.mediaimport.widget.gesture.scale.ScaleGestureLayoutListener

/**
 * Holds a preview page's content: a tap is reported as a click, a pinch (when scaling is on)
 * scales the content, and the page fades in on appearing and out on disappearing.
 */
class ScaleGestureLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private var scaleEnabled = true
    private var listener: ScaleGestureLayoutListener? = null
    /**
     * The accumulated pinch scale shared by all children; it is 1 after reset.
     */
    private var scale = 1f
    private val videoSize = Rect()

    private val tapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            listener?.onClick()
            return true
        }

        // onDown must return true, or GestureDetector ignores the rest of the gesture and no
        // single tap is ever confirmed.
        override fun onDown(e: MotionEvent) = true
    })

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            listener?.onScaleBegin()
            return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // For example, scale 2 with factor 3 gives 6, clamped to 4, and scale 1 with factor
            // 0.5 gives 0.5, clamped to 1.
            scale = (scale * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE)
            applyScale()
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            // Receives the clamped scale reached at the end of the pinch.
            listener?.onScaleEnd(scale)
        }
    })

    fun enableScale(enable: Boolean) {
        scaleEnabled = enable
        // Turning scaling off also puts the children back at scale 1 and the layout back at full
        // alpha.
        if (!enable) reset()
    }

    fun setVideoSize(width: Int, height: Int) {
        videoSize.set(0, 0, width, height)
    }

    fun setZoomListener(listener: ScaleGestureLayoutListener?) {
        this.listener = listener
    }

    /**
     * Also restores alpha, which a disappear animation leaves at 0.
     */
    fun reset() {
        scale = 1f
        applyScale()
        alpha = 1f
    }

    fun animateAppear(
        imageRect: Rect?,
        visibleRect: Rect?,
        roundRadius: Float,
        maskInset: IntArray?,
        scaleType: ListItemScaleType,
        configuration: AppearOrDisappearAnimationConfiguration
    ) {
        // Starts from fully transparent. onAlphaPercent(1f) is reported only once the fade ends,
        // not during it.
        alpha = 0f
        animate().alpha(1f)
            .setDuration(configuration.alphaDuration)
            .setInterpolator(configuration.alphaInterpolator)
            .withEndAction { listener?.onAlphaPercent(1f) }
            .start()
    }

    fun animateDisappear(
        imageRect: Rect?,
        visibleRect: Rect?,
        roundRadius: Float,
        maskInset: IntArray?,
        scaleType: ListItemScaleType,
        configuration: AppearOrDisappearAnimationConfiguration,
        action: () -> Unit
    ) {
        // Fades from the current alpha. The action runs through withEndAction, which does not run
        // if the animation is cancelled.
        animate().alpha(0f)
            .setDuration(configuration.alphaDuration)
            .setInterpolator(configuration.alphaInterpolator)
            .withEndAction { action() }
            .start()
    }

    /**
     * Takes the gesture from the children as soon as a second pointer is down, so the pinch is not
     * split between them.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        scaleEnabled && ev.pointerCount > 1

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (scaleEnabled) scaleDetector.onTouchEvent(ev)
        tapDetector.onTouchEvent(ev)
        // || true makes the layout consume every event, so it keeps receiving the rest of each
        // gesture even when no child handled the down event.
        return super.dispatchTouchEvent(ev) || true
    }

    private fun applyScale() {
        // The scale is set on the children rather than on the layout, so the layout's own bounds
        // stay unchanged.
        for (i in 0 until childCount) {
            getChildAt(i).scaleX = scale
            getChildAt(i).scaleY = scale
        }
    }

    companion object {
        private const val MIN_SCALE = 1f
        private const val MAX_SCALE = 4f
    }
}
