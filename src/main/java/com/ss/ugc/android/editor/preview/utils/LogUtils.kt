/*
 * Passes debug and error log lines, with their tag, to the core DLog.
 */
package com.ss.ugc.android.editor.preview.utils

import com.ss.ugc.android.editor.core.utils.DLog

object LogUtils {
    @JvmStatic
    fun d(tag: String, msg: String) = DLog.d(tag, msg)

    @JvmStatic
    fun e(tag: String, msg: String) = DLog.e(tag, msg)
}
