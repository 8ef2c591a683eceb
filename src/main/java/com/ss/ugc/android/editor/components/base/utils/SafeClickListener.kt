/*
 * Forwards a click only when at least defaultInterval milliseconds have passed since the last
 * forwarded click, timed with elapsedRealtime.
 */
package com.ss.ugc.android.editor.components.base.utils

import android.os.SystemClock
import android.view.View

/**
 * 按时间间隔防止重复点击的 [View.OnClickListener] 实现
 */
class SafeClickListener constructor(
    private var defaultInterval: Int,
    private val onSafeCLick: (View) -> Unit,

) : View.OnClickListener {
    private var lastTimeClicked: Long = 0
    override fun onClick(v: View) {
        // With an interval of 500, clicks at 1000 and 1300 run only the first. A click at 1500
        // runs again.
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
            return
        }
        lastTimeClicked = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }
}
