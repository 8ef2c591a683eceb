package com.ss.ugc.android.editor.core.api.params

/**
 * Where imported media go: at the play position (µs) or at the end of the main track.
 */
data class ImportParam(
    val playTime: Long = 0,
    val insertAtPlayTime: Boolean = true
)
