package com.ss.ugc.android.editor.components.cover.imageCover

/**
 * A picture handed to the crop screen and back: its path, the size it is cropped for, its media
 * type (1 an image) and, once cropped, the crop box's left-upper and right-down corners in the
 * engine's normalised coordinates (0..1).
 */
data class CutSameData(
    val path: String,
    val targetWidth: Int,
    val targetHeight: Int,
    val mediaType: Int,
    var veTranslateLUX: Float = 0f,
    var veTranslateLUY: Float = 0f,
    var veTranslateRDX: Float = 1f,
    var veTranslateRDY: Float = 1f
)
