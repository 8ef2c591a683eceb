/*
 * Builds a matrix that shrinks the full preview rect about its own center until it just covers the
 * list item's rect, then moves that center onto the item's center.
 */
package com.bytedance.creativex.mediaimport.widget.gesture

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import kotlin.math.min

/**
 * 从列表 Item 启动预览页时的动画实现，表现为预览图跟列表 Item 在动画切换前后是 CenterCrop 状态的
 */
class CropCenterListItemScaleType : ListItemScaleType {
    override fun getMatrix(previewBaseRect: RectF, fromRect: Rect): Matrix {
        val matrix = Matrix()
        // One over the smaller ratio equals the larger item-to-preview ratio. For example, a
        // 1000x2000 preview and a 100x100 item give min(10, 20) = 10 and a scale of 0.1, so the
        // preview becomes 100x200 and covers the item.
        val scale = min(
            previewBaseRect.width() / fromRect.width(),
            previewBaseRect.height() / fromRect.height()
        ).let { 1 / it }
        matrix.setScale(
            scale,
            scale,
            previewBaseRect.centerX(),
            previewBaseRect.centerY()
        )
        matrix.postTranslate(
            fromRect.centerX() - previewBaseRect.centerX(),
            fromRect.centerY() - previewBaseRect.centerY()
        )
        return matrix
    }
}
