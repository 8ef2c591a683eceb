package com.volcengine.ck.logkit

import android.util.Log

/** The kit's log: messages go to the Android log under the given tag. */
object LogKit {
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
