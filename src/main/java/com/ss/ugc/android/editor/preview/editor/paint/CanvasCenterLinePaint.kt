/*
 * Draws short guide ticks marking the centre of a parent view when the adsorption state says
 * content snapped there. X or ALL draws vertical ticks at the top and bottom of the centre column.
 * Y or ALL draws horizontal ticks at the left and right ends of the centre row. Any other state
 * draws nothing. Colour, stroke width and tick length are shared state set through the setters.
 */
package com.ss.ugc.android.editor.preview.editor.paint

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import androidx.annotation.ColorInt
import com.ss.ugc.android.editor.preview.editor.helper.TransAdsorptionState
import com.ss.ugc.android.editor.preview.utils.SizeUtil

class CanvasCenterLinePaint {

    private val linePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = Color.WHITE
            strokeWidth = SizeUtil.dp(2f)
        }
    }

    private var lineLength = SizeUtil.dp(20f)

    fun setLineColor(@ColorInt canvasBorderLineColor: Int) {
        linePaint.color = canvasBorderLineColor
    }

    fun setLineStrokeWidth(strokeWidth: Float) {
        linePaint.strokeWidth = strokeWidth
    }

    fun setLineLength(lineLength: Float) {
        this.lineLength = lineLength
    }

    fun drawLine(canvas: Canvas, transState: TransAdsorptionState /* same to adsorption state */, viewParent: View?) {
        viewParent ?: return
        if (transState == TransAdsorptionState.ALL || transState == TransAdsorptionState.X) {
            // For example, a 1000 × 2000 px parent with lineLength 60 gives ticks at x = 500
            // spanning y 0–60 and y 1940–2000.
            val vCenterX = viewParent.measuredWidth / 2f
            canvas.drawLine(vCenterX, 0f, vCenterX, lineLength, linePaint)
            canvas.drawLine(vCenterX, viewParent.measuredHeight.toFloat() - lineLength, vCenterX, viewParent.measuredHeight.toFloat(), linePaint)
        }
        if (transState == TransAdsorptionState.ALL || transState == TransAdsorptionState.Y) {
            val hCenterY = viewParent.measuredHeight / 2f
            canvas.drawLine(0f, hCenterY, lineLength, hCenterY, linePaint)
            canvas.drawLine(viewParent.measuredWidth.toFloat() - lineLength, hCenterY, viewParent.measuredWidth.toFloat(), hCenterY, linePaint)
        }
    }

}
