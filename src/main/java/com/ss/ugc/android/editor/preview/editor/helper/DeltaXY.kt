/*
 * Movement step: deltaX and deltaY are scaled by canvas size, the canvas fields are unscaled, and
 * TransAdsorptionHelper rewrites them in place.
 */
package com.ss.ugc.android.editor.preview.editor.helper

data class DeltaXY(
    var deltaX: Float,
    var deltaY: Float,
    var deltaCanvasX: Float,
    var deltaCanvasY: Float
)
