// Stand-in for the NLE editor SDK's com.bytedance.ies.nleeditor.NLE (no registry serves it): the SDK-wide
// logger and log level, and the stack-trace helper its callers use.
package com.bytedance.ies.nleeditor

import android.util.Log
import com.bytedance.ies.nle.editor_jni.LogLevel
import com.bytedance.ies.nle.editor_jni.NLELoggerListener

object NLE {
    private var listener: NLELoggerListener? = null
    private var level: LogLevel = LogLevel.LEVEL_INFO

    val logger: NLELoggerListener? get() = listener

    val logLevel: LogLevel get() = level

    /** The editor SDK's natives are Java here (editor_jni.NLEEditorJniJNI): nothing to load. */
    fun loadNLELibrary() {
    }

    fun setLogger(logger: NLELoggerListener?) {
        listener = logger
    }

    fun setLogLevel(logLevel: LogLevel) {
        level = logLevel
    }
}

fun Throwable.getStackTraceString(): String = Log.getStackTraceString(this)
