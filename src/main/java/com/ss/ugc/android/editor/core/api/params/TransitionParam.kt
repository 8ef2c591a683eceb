package com.ss.ugc.android.editor.core.api.params

/**
 * A transition effect between two main-track slots; duration in µs.
 */
data class TransitionParam(
    val transition: String,
    val duration: Long,
    val resourceId: String = "",
    val isOverlap: Boolean = false,
    val position: Int = 0,
    val tabName: String = "",
    val transitionName: String? = null,
    val effectId: String? = null
)
