/*
 * Holds one shared string constant that other code references by name.
 */
package com.ss.ugc.android.editor.components.base

object EditorAlbumConstant {
    const val EXTRA_AUDIO_RESULT = "editor_album_extract_audio"
}
