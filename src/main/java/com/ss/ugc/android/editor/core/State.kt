/*
 * Integer codes for playback states and clip edits, held as compile-time constants; the values run
 * from 0 to 10 without gaps or repeats.
 */
package com.ss.ugc.android.editor.core

class State {
    companion object {
        const val STATE_PAUSE = 0
        const val STATE_PLAY = 1
        const val STATE_BACK = 2
        const val STATE_SEEK = 3
        const val DELETE_CLIP = 4
        const val SPLIT_CLIP = 5
        const val FREEZE_FRAME = 6
        const val SLOT_COPY = 7
        const val SLOT_REPLACE = 8
        const val ADD_MEDIA_TO_MAIN_TRACK = 9
        const val STATE_SEEK_USER = 10
    }
}
