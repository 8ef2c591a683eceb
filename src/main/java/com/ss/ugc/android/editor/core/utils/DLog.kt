/*
 * Routes every editor log call through one private log method, which checks the logger field each
 * time. With no logger set, the line goes to android.util.Log, and a throwable's stack trace is
 * added after a newline. With a logger set, the tag is put before the message and the level picks
 * the logger method. Calls without a tag use the fixed tag.
 */
package com.ss.ugc.android.editor.core.utils

import android.util.Log

/**
 * The editor's log: every call goes to android.util.Log under the given tag (or "CKEditor"), or to
 * the logger set through setLogger.
 */
object DLog {
    private const val TAG = "CKEditor"

    private var logger: ILogger? = null

    @JvmStatic
    fun setLogger(logger: ILogger?) {
        this.logger = logger
    }

    private fun log(level: Int, tag: String, msg: String, tr: Throwable? = null) {
        // The value is read once into a local, so the null check and the calls below see the same
        // logger even if setLogger runs in between.
        val logger = logger
        if (logger == null) {
            Log.println(level, tag, if (tr == null) msg else msg + "\n" + Log.getStackTraceString(tr))
            return
        }
        // ERROR and any other level go to logger.e, the only path that passes the throwable on; d,
        // i and w never receive one.
        when (level) {
            Log.DEBUG -> logger.d("$tag: $msg")
            Log.INFO -> logger.i("$tag: $msg")
            Log.WARN -> logger.w("$tag: $msg")
            else -> logger.e("$tag: $msg", tr)
        }
    }

    @JvmStatic fun d(msg: String) = log(Log.DEBUG, TAG, msg)
    @JvmStatic fun d(tag: String, msg: String) = log(Log.DEBUG, tag, msg)
    @JvmStatic fun i(msg: String) = log(Log.INFO, TAG, msg)
    @JvmStatic fun i(tag: String, msg: String) = log(Log.INFO, tag, msg)
    @JvmStatic fun w(msg: String) = log(Log.WARN, TAG, msg)
    @JvmStatic fun w(tag: String, msg: String) = log(Log.WARN, tag, msg)
    @JvmStatic fun e(msg: String) = log(Log.ERROR, TAG, msg)
    @JvmStatic fun e(tag: String, msg: String) = log(Log.ERROR, tag, msg)
    @JvmStatic fun e(tr: Throwable?) = log(Log.ERROR, TAG, "", tr)
    @JvmStatic fun e(msg: String, tr: Throwable?) = log(Log.ERROR, TAG, msg, tr)
    @JvmStatic fun e(tag: String, msg: String, tr: Throwable?) = log(Log.ERROR, tag, msg, tr)
}
