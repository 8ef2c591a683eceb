/*
 * Routes the native editor's log calls into DLog under one tag, with null messages logged as empty
 * strings. Verbose calls go to debug and wtf calls go to error.
 */
package com.volcengine.ck.editor.gameplay.processor

import com.bytedance.ies.nle.editor_jni.NLELogger
import com.ss.ugc.android.editor.core.utils.DLog

class ProcessorLogger : NLELogger() {
    companion object {
        private const val TAG = "NLEProcessor"
    }

    override fun v(fmt: String?) {
        DLog.d(TAG, fmt ?: "")
    }

    override fun d(fmt: String?) {
        DLog.d(TAG, fmt ?: "")
    }

    override fun i(fmt: String?) {
        DLog.i(TAG, fmt ?: "")
    }

    override fun w(fmt: String?) {
        // Warnings also reach the base NLELogger implementation before DLog.
        super.w(fmt)
        DLog.w(TAG,fmt ?: "")
    }

    override fun e(fmt: String?) {
        DLog.e(TAG, fmt ?: "")
    }

    override fun wtf(fmt: String?) {
        DLog.e(TAG, fmt ?: "")
    }
}
