package com.ss.ugc.android.editor.core.api.params

import android.graphics.PointF

/**
 * An image made the draft's cover, with its crop corners as fractions of the image.
 */
data class ImageCoverParam(
    val path: String,
    val cropLeftTop: PointF = PointF(0f, 0f),
    val cropRightTop: PointF = PointF(1f, 0f),
    val cropLeftBottom: PointF = PointF(0f, 1f),
    val cropRightBottom: PointF = PointF(1f, 1f)
)
