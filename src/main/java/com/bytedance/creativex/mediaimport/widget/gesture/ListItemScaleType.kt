/*
 * Defines how to build the matrix that maps the preview's base rect onto the list item's screen
 * rect.
 */
package com.bytedance.creativex.mediaimport.widget.gesture

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF

/**
 * 从列表 Item 启动预览页时的动画实现，描述预览图跟列表 Item 的变换关系
 */
interface ListItemScaleType {
    fun getMatrix(previewBaseRect: RectF, fromRect: Rect): Matrix
}
