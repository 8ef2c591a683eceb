package com.ss.ugc.android.editor.core.api.params

/**
 * Where a new sticker goes: centre as fractions of the canvas (-1..1 from the centre), scale and
 * rotation (degrees).
 */
data class StickerTransformParam(
    val x: Float = 0f,
    val y: Float = 0f,
    val scale: Float = 1f,
    val rotation: Float = 0f
)
