/*
 * Logging settings: optional log directory, minimum priority defaulting to DEBUG, and logger
 * implementations.
 */
package com.ss.ugc.android.editor.main.config

import com.volcengine.ck.logkit.AbsLogger
import com.volcengine.ck.logkit.LogPriority
import java.io.File

data class LogConfig(
    val logDir: File?,
    val logPriority: LogPriority = LogPriority.DEBUG,
    val logImps: List<AbsLogger>
)
