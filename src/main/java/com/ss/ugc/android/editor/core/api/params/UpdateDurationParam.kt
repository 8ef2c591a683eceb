package com.ss.ugc.android.editor.core.api.params

/**
 * An animation's new range in µs from the slot's start.
 */
data class UpdateDurationParam(
    val animType: String,
    val animStartTime: Long,
    val animEndTime: Long
)
