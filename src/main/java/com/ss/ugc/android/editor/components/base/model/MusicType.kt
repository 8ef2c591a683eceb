/*
 * Two kinds of music entry, and SelectedMusicInfo defaults to SONG.
 */
package com.ss.ugc.android.editor.components.base.model

enum class MusicType {
    SONG,
    EFFECT
}
