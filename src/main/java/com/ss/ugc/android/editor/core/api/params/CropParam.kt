package com.ss.ugc.android.editor.core.api.params

import android.graphics.PointF

/**
 * The crop's four corners as fractions of the frame (0..1).
 */
data class CropParam(
    val leftTop: PointF,
    val rightTop: PointF,
    val leftBottom: PointF,
    val rightBottom: PointF
)
