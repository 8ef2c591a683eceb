package com.ss.ugc.android.editor.core.utils

import android.util.Log

/**
 * The editor's log: every call goes to android.util.Log under the given tag (or "CKEditor"), or to
 * the logger set through setLogger.
 */
object DLog {
    private const val TAG = "CKEditor"

    interface ILogger {
        fun log(level: Int, tag: String, msg: String)
    }

    private var logger: ILogger? = null

    @JvmStatic
    fun setLogger(logger: ILogger?) {
        this.logger = logger
    }

    private fun log(level: Int, tag: String, msg: String) {
        logger?.let { it.log(level, tag, msg); return }
        Log.println(level, tag, msg)
    }

    @JvmStatic fun d(msg: String) = log(Log.DEBUG, TAG, msg)
    @JvmStatic fun d(tag: String, msg: String) = log(Log.DEBUG, tag, msg)
    @JvmStatic fun i(msg: String) = log(Log.INFO, TAG, msg)
    @JvmStatic fun i(tag: String, msg: String) = log(Log.INFO, tag, msg)
    @JvmStatic fun w(msg: String) = log(Log.WARN, TAG, msg)
    @JvmStatic fun w(tag: String, msg: String) = log(Log.WARN, tag, msg)
    @JvmStatic fun e(msg: String) = log(Log.ERROR, TAG, msg)
    @JvmStatic fun e(tag: String, msg: String) = log(Log.ERROR, tag, msg)
    @JvmStatic fun e(tr: Throwable?) = log(Log.ERROR, TAG, Log.getStackTraceString(tr))
    @JvmStatic fun e(tag: String, msg: String, tr: Throwable?) = log(Log.ERROR, tag, msg + "\n" + Log.getStackTraceString(tr))
}
