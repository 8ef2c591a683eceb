/*
 * Routes the logging of the editor, its NLE engine and the DALRIVIO SDK into LogKit once per
 * process. init first hands the config's loggers and priority to LogKit. Then, only on the first
 * successful call, it translates that priority into each SDK's own level and installs bridges that
 * forward their messages to LogKit under fixed tags.
 */
package com.ss.ugc.android.editor.main.init

import com.bytedance.ies.nle.editor_jni.LogLevel
import com.bytedance.ies.nleeditor.NLE
import com.ss.android.dalrivio.DALRIVIO
import com.ss.ugc.android.editor.core.utils.DLog
import com.ss.ugc.android.editor.core.utils.ILogger
import com.ss.ugc.android.editor.main.config.LogConfig
import com.volcengine.ck.logkit.LogKit
import com.volcengine.ck.logkit.LogPriority
import java.util.concurrent.atomic.AtomicBoolean

object LogInitializer {

    private const val TAG_DALRIVIO = "DALRIVIO---"
    const val TAG_NLESDK = "NLESDK---"
    private const val TAG_EDITOR = "EDITOR---"

    /**
     * Guards the one-time setup; init sets it once and nothing here resets it.
     */
    val isInitialized = AtomicBoolean(false)


    /**
     * * initialize log
     */
    fun init(config: LogConfig) {
        // A repeat call only logs a notice and keeps the first config's loggers and priority.
        if (isInitialized.get()) {
            LogKit.d(null, "LogKit redundant initialization")
            return
        }
        config.logImps.forEach { LogKit.inject(it) }
        LogKit.changeLogPriority(config.logPriority)
        // Two callers that both pass the earlier check each inject their loggers and set the
        // priority, but only the one that wins this swap configures the SDKs.
        if (isInitialized.compareAndSet(false, true)) {
            // DALRIVIO takes a mask of enabled levels, the effect SDK a single minimum level
            val dalrivioLogLevel: Byte
            val effectLevel: Int
            val nleLevel: LogLevel
            // For example, INFO gives NLE LEVEL_INFO, DALRIVIO mask 7 and effect level 4. Any
            // priority not listed is treated like DEBUG.
            when (config.logPriority) {
                LogPriority.VERBOSE -> {
                    nleLevel = LogLevel.LEVEL_DEBUG
                    dalrivioLogLevel = 31
                    effectLevel = 2
                }
                LogPriority.DEBUG -> {
                    nleLevel = LogLevel.LEVEL_DEBUG
                    dalrivioLogLevel = 15
                    effectLevel = 3
                }
                LogPriority.INFO -> {
                    nleLevel = LogLevel.LEVEL_INFO
                    dalrivioLogLevel = 7
                    effectLevel = 4
                }
                LogPriority.WARN -> {
                    nleLevel = LogLevel.LEVEL_WARNING
                    dalrivioLogLevel = 3
                    effectLevel = 5
                }
                LogPriority.ERROR -> {
                    nleLevel = LogLevel.LEVEL_ERROR
                    dalrivioLogLevel = 1
                    effectLevel = 6
                }
                else -> {
                    nleLevel = LogLevel.LEVEL_DEBUG
                    dalrivioLogLevel = 15
                    effectLevel = 3
                }
            }
            DALRIVIO.setLogLevel(dalrivioLogLevel)
            DALRIVIO.setEffectLogLevel(effectLevel)
            // DALRIVIO levels 0 to 4 map to verbose through error; any other level is dropped.
            DALRIVIO.registerLogger { level, msg ->
                when (level) {
                    0 -> LogKit.v(TAG_DALRIVIO, msg)
                    1 -> LogKit.d(TAG_DALRIVIO, msg)
                    2 -> LogKit.i(TAG_DALRIVIO, msg)
                    3 -> LogKit.w(TAG_DALRIVIO, msg)
                    4 -> LogKit.e(TAG_DALRIVIO, msg, null)
                }
            }
            NLE.setLogLevel(nleLevel)
            // Editor messages from DLog reach LogKit under the EDITOR tag. Debug, info and warn
            // all go out at info priority, and errors go out with their throwable, a null message
            // being sent as empty.
            DLog.setLogger(object : ILogger {
                override fun i(msg: String) {
                    LogKit.i(TAG_EDITOR, msg)
                }

                override fun d(msg: String) {
                    LogKit.i(TAG_EDITOR, msg)
                }

                override fun w(msg: String) {
                    LogKit.i(TAG_EDITOR, msg)
                }

                override fun e(msg: String?, t: Throwable?) {
                    LogKit.e(TAG_EDITOR, msg ?: "", t)
                }
            })
        }
    }
}
