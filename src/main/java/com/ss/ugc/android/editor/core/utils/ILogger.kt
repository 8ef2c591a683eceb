package com.ss.ugc.android.editor.core.utils

/**
 * Where DLog writes once set (DLog.setLogger); the tag is put before the message.
 */
interface ILogger {
    fun d(msg: String)
    fun i(msg: String)
    fun w(msg: String)
    fun e(msg: String?, t: Throwable?)
}
