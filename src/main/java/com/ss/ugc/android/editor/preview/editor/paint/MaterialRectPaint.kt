/*
 * Outlines a material's bounds with a thin, mostly opaque white stroke, rotated about the
 * material's centre. showRect does nothing when enable is false or the rect is null. Otherwise it
 * rotates the canvas, draws, then restores, so later drawing on the canvas is not rotated.
 */
package com.ss.ugc.android.editor.preview.editor.paint

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import androidx.annotation.ColorInt
import com.ss.ugc.android.editor.preview.model.MaterialRect
import com.ss.ugc.android.editor.preview.utils.SizeUtil

class MaterialRectPaint {

    var enable = true

    private var strokeWidth = SizeUtil.dp(1f)

    private val rectPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            // The paint copies the strokeWidth current at first use. setRectStrokeWidth then keeps
            // the field and the paint in step.
            strokeWidth = this@MaterialRectPaint.strokeWidth // 1 dp
            color = Color.WHITE
            alpha = 204
        }
    }

    fun showRect(canvas: Canvas, materialRect: MaterialRect?) {
        if (!enable) return
        materialRect ?: return

        canvas.save()
        canvas.rotate(materialRect.rotate.toFloat(), materialRect.centerX, materialRect.centerY)
        // Each side grows by 1 dp, then shrinks by strokeWidth when drawn. At 3 px per dp with the
        // default 1 dp stroke, a 100 px wide material gives left cx−53, inset back to cx−50.
        val left = materialRect.centerX - materialRect.width / 2f - SizeUtil.dp(1f)
        val top = materialRect.centerY - materialRect.height / 2f - SizeUtil.dp(1f)
        val right = materialRect.centerX + materialRect.width / 2f + SizeUtil.dp(1f)
        val bottom = materialRect.centerY + materialRect.height / 2f + SizeUtil.dp(1f)
        canvas.drawRoundRect(RectF(left + strokeWidth, top + strokeWidth, right - strokeWidth, bottom - strokeWidth), 0f, 0f, rectPaint)
        canvas.restore()
    }

    fun setRectColor(@ColorInt colorInt: Int) {
        rectPaint.color = colorInt
    }

    fun setRectStrokeWidth(strokeWidth: Float) {
        // Negative widths are ignored and the old width stays.
        if (strokeWidth < 0) return
        this.strokeWidth = strokeWidth
        rectPaint.strokeWidth = strokeWidth
    }

}
