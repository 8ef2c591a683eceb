package com.ss.ugc.android.editor.base.utils

import android.os.SystemClock

object CommonUtils {
    private const val FAST_CLICK_INTERVAL_MS = 500L
    private var lastClickTime = 0L

    /**
     * True when this click follows the last one within 500 ms (so it is ignored); the time of a
     * click that goes through is kept.
     */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < FAST_CLICK_INTERVAL_MS) return true
        lastClickTime = now
        return false
    }
}
