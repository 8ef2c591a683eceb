package com.bytedance.creativex.mediaimport.widget.gesture.utils

import android.animation.PropertyValuesHolder
import android.graphics.Path
import android.graphics.PointF
import android.os.Build
import android.util.Property

/**
 * This class contains various method for using PropertyValuesHolder with different types.
 */
object PropertyValuesHolderUtils {

    /**
     * Chosen once, when the object is first used. API 21 added path-based PropertyValuesHolder
     * factories; older levels animate a fraction instead.
     */
    private val IMPL = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // If running on L or above, we use the API 21 implementation.
        PropertyValuesHolderUtilsApi21()
    } else {
        // Otherwise, we need to use pre-L technique.
        PropertyValuesHolderUtilsApi14()
    }

    /**
     * Moves the property's point along path.
     */
    fun ofPointF(property: Property<*, PointF>, path: Path): PropertyValuesHolder {
        return IMPL.ofPointF(property, path)
    }
}
