package com.volcengine.ckbase.widget

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap
import kotlin.math.abs

/**
 * A wrapper for [View.OnClickListener] that prevents multiple
 * [onClick(view)] events for the same view from executing within a short time period.
 *
 * Subclasses should implement [onDebouncedClick] delegate method.
 */
abstract class DebouncedOnClickListener
    @JvmOverloads
    constructor(
        private val minimumIntervalMillis: Long = 300L,
    ) : View.OnClickListener {
        // Timestamps are stored per view, so one listener shared by several views debounces each
        // view separately. Weak keys let the map drop views once they are collected.
        private val lastClickMap = WeakHashMap<View, Long>()

        /**
         * A drop-in replacement for [View.onClick(View)]. Subclasses
         * should place all click handling logic in this method instead.
         * @param clickedView The view that was clicked.
         */
        abstract fun onDebouncedClick(clickedView: View)

        override fun onClick(clickedView: View) {
            fun hitEnough(newClickMillis: Long): Boolean {
                val previousClickMillis = lastClickMap[clickedView]
                // The timestamp is updated even for rejected clicks. With 300 ms, taps at 0, 200
                // and 400 fire only once, because each gap is 200.
                lastClickMap[clickedView] = newClickMillis // Update the map
                // The test is strictly greater, so a click exactly 300 ms after the last one is
                // dropped.
                return previousClickMillis == null || abs(newClickMillis - previousClickMillis) > minimumIntervalMillis
            }
            val currentClickMillis = SystemClock.uptimeMillis()
            if (hitEnough(currentClickMillis)) {
                onDebouncedClick(clickedView)
            }
        }
    }
