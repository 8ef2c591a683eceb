package com.ss.ugc.android.editor.core.utils

import android.os.SystemClock
import android.view.View

/**
 * Click listener that drops clicks coming within [delay] ms of the last one it passed on.
 */
fun <T : View> T.clickWithTrigger(delay: Long = 600, block: (T) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= delay) {
            last = now
            @Suppress("UNCHECKED_CAST")
            block(it as T)
        }
    }
}
