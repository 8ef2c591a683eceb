package com.ss.ugc.android.editor.preview.model

import android.util.SizeF

/**
 * A material's box on the preview, in px of the preview view: its size, centre, rotation
 * (degrees), the canvas size and where the canvas starts in the view.
 */
data class MaterialRect(
    val width: Float,
    val height: Float,
    val centerX: Float,
    val centerY: Float,
    val rotation: Int,
    val canvasSize: SizeF,
    val canvasOffsetX: Float,
    val canvasOffsetY: Float
) {
    val rotate: Int get() = rotation
    val xOffset: Float get() = canvasOffsetX
    val yOffset: Float get() = canvasOffsetY
}
