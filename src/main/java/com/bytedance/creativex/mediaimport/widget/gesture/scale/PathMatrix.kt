package com.bytedance.creativex.mediaimport.widget.gesture.scale

import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect

/**
 * The matrix an animation builds: its non-translation values and the point where the video's
 * centre goes are set apart, and each change hands the whole matrix to callback.
 */
class PathMatrix(
    private val videoRect: Rect?,
    startValues: FloatArray,
    private val callback: (Matrix) -> Unit
) {
    private val values = startValues.copyOf()
    private var center: PointF? = null

    fun setValues(newValues: FloatArray) {
        for (i in values.indices) {
            if (i != Matrix.MTRANS_X && i != Matrix.MTRANS_Y) values[i] = newValues[i]
        }
        dispatch()
    }

    fun getValues(): FloatArray = values.copyOf()

    fun setCenter(point: PointF) {
        center = PointF(point.x, point.y)
        dispatch()
    }

    fun getCenter(): PointF = center ?: PointF()

    private fun dispatch() {
        val matrix = Matrix().apply { setValues(values) }
        center?.let { c ->
            // Translate so that the video's centre, mapped by the scale part, lands on c.
            val rect = videoRect ?: Rect()
            val mapped = floatArrayOf(rect.exactCenterX(), rect.exactCenterY())
            matrix.mapPoints(mapped)
            matrix.postTranslate(c.x - mapped[0], c.y - mapped[1])
        }
        callback(matrix)
    }
}
