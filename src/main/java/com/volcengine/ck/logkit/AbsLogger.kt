package com.volcengine.ck.logkit

/** Where LogKit's messages go; an app injects one or more (LogKit.inject). */
abstract class AbsLogger {
    abstract fun log(priority: LogPriority, tag: String?, msg: String, tr: Throwable?)
}
