package com.bytedance.creativex.mediaimport.widget.gesture.utils

import android.animation.PropertyValuesHolder
import android.graphics.Path
import android.graphics.PointF
import android.util.Property

/**
 * Pre-L implementation: drives a [PathProperty] with a float fraction from 0 to 1.
 */
internal class PropertyValuesHolderUtilsApi14 : PropertyValuesHolderUtilsImpl {

    override fun ofPointF(property: Property<*, PointF>, path: Path): PropertyValuesHolder {
        // Wraps the PointF property so the animator only has to drive a single Float.
        val converter = PathProperty(property, path)
        return PropertyValuesHolder.ofFloat(converter, 0f, 1f)
    }
}
