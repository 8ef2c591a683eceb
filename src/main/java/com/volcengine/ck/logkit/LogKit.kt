package com.volcengine.ck.logkit

import android.util.Log

/** The kit's log: messages go to the Android log under the given tag. */
object LogKit {
    @JvmStatic
    fun v(tag: String?, msg: String) {
        Log.v(tag, msg)
    }

    @JvmStatic
    fun d(tag: String?, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun i(tag: String?, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun w(tag: String?, msg: String) {
        Log.w(tag, msg)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String?, msg: String, tr: Throwable? = null) {
        Log.e(tag, msg, tr)
    }
}
