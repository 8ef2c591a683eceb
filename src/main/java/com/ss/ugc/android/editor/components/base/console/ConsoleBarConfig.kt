/*
 * Configures the console bar with an optional maximum time in milliseconds, which is null by
 * default.
 */
package com.ss.ugc.android.editor.components.base.console

data class ConsoleBarConfig(
        val maxLimitTimeMills: Long? = null
)
