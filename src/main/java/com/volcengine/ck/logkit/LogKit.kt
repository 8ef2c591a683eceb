/*
 * Filters each message by a settable minimum priority. It then fans the message out to every
 * injected logger, or to a DebugLogger while the list is empty.
 */
package com.volcengine.ck.logkit

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The kit's log: messages at or above the priority go to the injected loggers, or to the Android
 * log while none is injected.
 */
object LogKit {
    private val loggers = CopyOnWriteArrayList<AbsLogger>()
    private val defaultLogger = DebugLogger()

    /**
     * Volatile makes a priority change on one thread visible to logging on others.
     */
    @Volatile
    private var priority = LogPriority.VERBOSE

    @JvmStatic
    fun inject(logger: AbsLogger) {
        // Injecting the same instance twice keeps only one entry.
        if (!loggers.contains(logger)) loggers.add(logger)
    }

    @JvmStatic
    fun changeLogPriority(priority: LogPriority) {
        this.priority = priority
    }

    private fun log(level: LogPriority, tag: String?, msg: String, tr: Throwable?) {
        // This compares enum order: with priority WARN, d and i are dropped, while w and e pass.
        if (level < priority) return
        // Once any logger is injected, the Android log is no longer written unless a DebugLogger
        // is among the injected loggers.
        if (loggers.isEmpty()) defaultLogger.log(level, tag, msg, tr)
        else loggers.forEach { it.log(level, tag, msg, tr) }
    }

    @JvmStatic
    fun v(tag: String?, msg: String) = log(LogPriority.VERBOSE, tag, msg, null)

    @JvmStatic
    fun d(tag: String?, msg: String) = log(LogPriority.DEBUG, tag, msg, null)

    @JvmStatic
    fun i(tag: String?, msg: String) = log(LogPriority.INFO, tag, msg, null)

    @JvmStatic
    fun w(tag: String?, msg: String) = log(LogPriority.WARN, tag, msg, null)

    @JvmStatic
    @JvmOverloads
    fun e(tag: String?, msg: String, tr: Throwable? = null) = log(LogPriority.ERROR, tag, msg, tr)
}
