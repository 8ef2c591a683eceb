package com.ss.ugc.android.editor.core.api.params

/**
 * A mask effect file with its placement, as fractions of the frame.
 */
data class MaskParam(
    val maskPath: String?,
    val resourceId: String? = null,
    val centerX: Float = 0f,
    val centerY: Float = 0f,
    val width: Float = 1f,
    val height: Float = 1f,
    val rotation: Float = 0f,
    val feather: Float = 0f,
    val invert: Boolean = false
)
