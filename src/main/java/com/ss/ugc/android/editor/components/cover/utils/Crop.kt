package com.ss.ugc.android.editor.components.cover.utils

import android.graphics.PointF

/**
 * A crop given by its four corners.
 */
class Crop private constructor(
    private val leftTop: PointF,
    private val rightTop: PointF,
    private val leftBottom: PointF,
    private val rightBottom: PointF
) {
    /**
     * The corners as x, y pairs: left-top, right-top, left-bottom, right-bottom.
     */
    fun toFloatArray(): FloatArray = floatArrayOf(
        leftTop.x, leftTop.y, rightTop.x, rightTop.y,
        leftBottom.x, leftBottom.y, rightBottom.x, rightBottom.y
    )

    companion object {
        fun create(leftTop: PointF, rightTop: PointF, leftBottom: PointF, rightBottom: PointF) =
            Crop(leftTop, rightTop, leftBottom, rightBottom)
    }
}
