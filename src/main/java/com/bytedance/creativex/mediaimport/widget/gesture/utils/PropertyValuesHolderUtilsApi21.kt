/*
 * One PropertyValuesHolderUtilsImpl: ofPointF hands the path to the platform's ofObject overload
 * that animates a property along a Path.
 */
package com.bytedance.creativex.mediaimport.widget.gesture.utils

import android.animation.PropertyValuesHolder
import android.graphics.Path
import android.graphics.PointF
import android.util.Property

/** From L on, a PropertyValuesHolder follows the path itself. */
internal class PropertyValuesHolderUtilsApi21 : PropertyValuesHolderUtilsImpl {
    /**
     * No converter is given, so the path's points reach property unchanged.
     */
    override fun ofPointF(property: Property<*, PointF>, path: Path): PropertyValuesHolder =
        PropertyValuesHolder.ofObject<PointF>(property, null as android.animation.TypeConverter<PointF, PointF>?, path)
}
