/*
 * Draws the labels of the timeline ruler. Even ticks get a time label and odd ticks get a small
 * dot, and both use one shared half-transparent paint. A label on a whole second reads mm:ss. Any
 * other label shows the frame number within that second, at 30 fps, followed by "f". Text is
 * centred horizontally using its measured width, and vertically using a baseline offset computed
 * once in init.
 */
package com.ss.ugc.android.editor.main

import android.graphics.Canvas
import android.graphics.Paint

import com.ss.ugc.android.editor.track.utils.SizeUtil
import com.ss.ugc.android.editor.track.widget.ITrackTimeLinePaint

import kotlin.math.roundToInt

class CKTrackTimeLinePaint : ITrackTimeLinePaint {

    private val pointPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val pointSize: Float = SizeUtil.dp2px(1f).toFloat()

    private val textColor = 0xFFFFFFFF.toInt()
    private val textAlpha = 128
    private val textSize = SizeUtil.dp2px(10f).toFloat()

    private var textBaseLine = 0.0f

    init {
        pointPaint.color = textColor
        pointPaint.textSize = textSize
        pointPaint.alpha = textAlpha
        // Ascent is negative and descent is positive, so half their sum is the offset from the
        // baseline to the glyph middle. Subtracting it from y centres the text on y.
        textBaseLine = (pointPaint.ascent() + pointPaint.descent()) / 2
    }


    override fun drawOn(
        canvas: Canvas,
        index: Int,
        currentPosX: Float,
        viewCenterY: Float,
        currentTime: Float,
        limitTimeMills: Long
    ): Float {
        // Labels and dots alternate by index: index 0, 2, 4… gets text and index 1, 3… gets a dot
        // of radius pointSize.
        if (index % 2 == 0) {
            drawText(canvas, currentPosX, viewCenterY, currentTime)
        } else {
            canvas.drawCircle(currentPosX, viewCenterY, pointSize, pointPaint)
        }
        return 0f
    }

    private fun drawText(canvas: Canvas, x: Float, y: Float, currentTime: Float) {
        val second: Int = currentTime.toInt()

        // frame duration at 30 fps, in seconds
        val frameCount = ((currentTime - second) / 0.033333335f).roundToInt()
        // For example, currentTime 1.5 gives second 1 and frameCount round(0.5 / 0.0333) = 15, so
        // "15f" is drawn; 2.0 gives frameCount 0, so "00:02" is drawn.
        if (frameCount == 0) {
            // in second scale
            val time = formatSecond(second)
            canvas.drawText(time, x - pointPaint.measureText(time) / 2, y - textBaseLine, pointPaint)
        } else {
            // in frame scale
            val time = "${frameCount}f"
            canvas.drawText(
                time,
                x - pointPaint.measureText(time) / 2,
                y - textBaseLine,
                pointPaint
            )
        }
    }

    override fun getExtraLength() = 0f

    private fun formatSecond(second: Int): String {
        // Minutes are not capped at 59, so 3725 seconds gives "62:05".
        val minute: Int = second / 60
        val sec: Int = second % 60
        return ((if (minute < 10) "0$minute" else "$minute") + ":"
                + if (sec < 10) "0$sec" else "$sec")
    }

}
