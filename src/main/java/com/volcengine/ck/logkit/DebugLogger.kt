/*
 * The sink LogKit falls back to when no logger is injected. It maps each LogPriority to the
 * matching android.util.Log call, passing the tag, message and throwable through unchanged.
 */
package com.volcengine.ck.logkit

import android.util.Log

/** Writes to the Android log at the message's level. */
class DebugLogger : AbsLogger() {
    override fun log(priority: LogPriority, tag: String?, msg: String, tr: Throwable?) {
        when (priority) {
            LogPriority.VERBOSE -> Log.v(tag, msg, tr)
            LogPriority.DEBUG -> Log.d(tag, msg, tr)
            LogPriority.INFO -> Log.i(tag, msg, tr)
            LogPriority.WARN -> Log.w(tag, msg, tr)
            LogPriority.ERROR -> Log.e(tag, msg, tr)
        }
    }
}
