/*
 * Draws up to four edges of a canvas rectangle centred in a parent layout, using a white 2 dp
 * stroke by default. The caller passes the canvas size and one flag per edge. drawLine centres the
 * rectangle in the parent's measured size and strokes only the flagged edges. The setters change
 * the one shared paint, so they affect every later drawLine call.
 */
package com.ss.ugc.android.editor.preview.editor.paint

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import com.ss.ugc.android.editor.preview.utils.SizeUtil

class CanvasBorderLinePaint {

    private val linePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = SizeUtil.dp(2f)
            color = Color.WHITE
            alpha = 0xFF
        }
    }

    fun setLineColor(@ColorInt canvasBorderLineColor: Int) {
        linePaint.color = canvasBorderLineColor
    }

    fun setLineStrokeWidth(strokeWidth: Float) {
        linePaint.strokeWidth = strokeWidth
    }

    fun drawLine(
            canvas: Canvas,
            viewParent: FrameLayout?,
            canvasWidth: Float,
            canvasHeight: Float,
            toCanvasLeft: Boolean,
            toCanvasRight: Boolean,
            toCanvasTop: Boolean,
            toCanvasBottom: Boolean) {
        // Without a parent there is no measured size to centre against, so nothing is drawn.
        viewParent ?: return
        if (!toCanvasLeft && !toCanvasRight && !toCanvasTop && !toCanvasBottom) {
            return
        }
        // Centres the canvas in the parent: a 1080 px parent with a 720 px canvas gives left 180
        // and right 900.
        val left = (viewParent.measuredWidth - canvasWidth) / 2f
        val right = left + canvasWidth
        val top = (viewParent.measuredHeight - canvasHeight) / 2f
        val bottom = top + canvasHeight
        if (toCanvasLeft) {
            canvas.drawLine(left, top, left, bottom, linePaint)
        }
        if (toCanvasRight) {
            canvas.drawLine(right, top, right, bottom, linePaint)
        }
        if (toCanvasTop) {
            canvas.drawLine(left, top, right, top, linePaint)
        }
        if (toCanvasBottom) {
            canvas.drawLine(left, bottom, right, bottom, linePaint)
        }
    }
}
