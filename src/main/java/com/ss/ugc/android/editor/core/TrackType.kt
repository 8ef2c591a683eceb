/*
 * String names for track kinds; each constant's value equals its own name.
 */
package com.ss.ugc.android.editor.core

class TrackType {
    companion object {
        const val BGM = "BGM"
        const val ORIGIN = "ORIGIN"
        const val TEXT_SPEAK = "TEXT_SPEAK"
        const val EDITOR_MUSIC = "EDITOR_MUSIC"
    }
}
