/*
 * Pairs a current play time with the total play time.
 */
package com.ss.ugc.android.editor.components.base.event

internal data class PlayTimeEvent(
    val curTime: Long,
    val total: Long
)
