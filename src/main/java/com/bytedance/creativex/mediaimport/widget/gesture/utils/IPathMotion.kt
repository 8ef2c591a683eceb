/*
 * Gives the path a point follows from start to end.
 */
package com.bytedance.creativex.mediaimport.widget.gesture.utils

import android.graphics.Path

internal interface IPathMotion {
    fun getPath(startX: Float, startY: Float, endX: Float, endY: Float): Path
}
