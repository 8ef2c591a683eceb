package com.ss.ugc.android.editor.core.api.params

/**
 * A picked media file: its path, whether it is a video (else an image), and the path it was picked
 * under (the album's own).
 */
data class EditMedia(
    val path: String,
    val isVideo: Boolean,
    val originPath: String = path
)
