/*
 * Adapts a point property into a float one for animators. The path is measured once at
 * construction, and each set maps the fraction to a position and reuses one PointF.
 */
package com.bytedance.creativex.mediaimport.widget.gesture.utils

import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.util.Property

/** Turns a fraction from 0 to 1 into the point that far along path, set on property. */
internal class PathProperty<T>(
    private val property: Property<T, PointF>,
    path: Path
) : Property<T, Float>(Float::class.java, property.name) {
    private val pathMeasure = PathMeasure(path, false)
    private val pathLength = pathMeasure.length
    private val position = FloatArray(2)
    private val pointF = PointF()
    private var currentFraction = 0f

    override fun set(target: T, fraction: Float) {
        currentFraction = fraction
        // A fraction of 0.5 on a path 200 long reads the point 100 along it.
        pathMeasure.getPosTan(pathLength * fraction, position, null)
        pointF.set(position[0], position[1])
        property.set(target, pointF)
    }

    override fun get(target: T): Float = currentFraction
}
