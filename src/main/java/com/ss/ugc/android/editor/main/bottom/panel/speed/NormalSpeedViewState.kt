package com.ss.ugc.android.editor.main.bottom.panel.speed

/**
 * Speed panel state: pitch keeping, chosen speed, and whether a change is pending.
 */
data class NormalSpeedViewState(
    val keepTone: Boolean,
    val currentSpeed: Float,
    val neeDone: Boolean
)
