package com.ss.ugc.android.editor.track

/**
 * The play head for the track panel: the position (µs), whether the player is playing (a
 * selection the play head has left is then dropped), and whether the panel passes the position on
 * to its listener as a non-user seek.
 */
data class PlayPositionState(val position: Long, val isPlaying: Boolean = false, val notifyListener: Boolean = false)
