/*
 * Gives an animator two properties over a PathMatrix: one for the matrix values other than
 * translation, and one for the centre point. Each set makes PathMatrix rebuild the matrix and hand
 * it to its callback.
 */
package com.bytedance.creativex.mediaimport.widget.gesture.scale

import android.graphics.PointF
import android.util.Property

object GestureLayoutUtils {
    /** The matrix values other than the translation. */
    @JvmField
    val NON_TRANSLATIONS_PROPERTY: Property<PathMatrix, FloatArray> =
        object : Property<PathMatrix, FloatArray>(FloatArray::class.java, "nonTranslations") {
            // setValues skips the MTRANS_X and MTRANS_Y slots of value.
            override fun set(target: PathMatrix, value: FloatArray) = target.setValues(value)
            override fun get(target: PathMatrix): FloatArray = target.getValues()
        }

    /** Where the video's centre goes. */
    @JvmField
    val TRANSLATIONS_PROPERTY: Property<PathMatrix, PointF> =
        object : Property<PathMatrix, PointF>(PointF::class.java, "translations") {
            override fun set(target: PathMatrix, value: PointF) = target.setCenter(value)
            override fun get(target: PathMatrix): PointF = target.getCenter()
        }
}
