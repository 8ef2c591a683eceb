package com.ss.ugc.android.editor.core.api.params

import android.graphics.PointF

/**
 * An image picked and cropped for the cover ("image_cover_info_event"): its path and the four
 * corners of the crop as fractions of the image (see ImageCoverParam).
 */
data class ImageCoverInfo(
    val path: String,
    val cropLeftTop: PointF,
    val cropRightTop: PointF,
    val cropLeftBottom: PointF,
    val cropRightBottom: PointF
)
