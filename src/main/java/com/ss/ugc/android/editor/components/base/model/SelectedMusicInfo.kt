/*
 * A chosen track's title and path, with an optional musicId and a type defaulting to SONG.
 */
package com.ss.ugc.android.editor.components.base.model

data class SelectedMusicInfo(
    val title: String,
    val path: String,
    val musicId: String? = null,
    val type: MusicType = MusicType.SONG
)
