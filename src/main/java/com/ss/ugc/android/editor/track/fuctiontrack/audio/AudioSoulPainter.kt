/*
 * Draws an audio track's decorations onto a canvas: a filled waveform, beat dots and stick-point
 * dots. Each draw method turns a timeline position into x with the same formula, (time *
 * timelineScale - startOffset) / speed. So setStartOffset must be called before drawing whenever
 * the scroll position or speed changes. One Paint and one Path are shared across calls, and each
 * method sets the paint colour it needs first.
 */
package com.ss.ugc.android.editor.track.fuctiontrack.audio

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import com.ss.ugc.android.editor.track.utils.SizeUtil

class AudioSoulPainter : IAudioDecoratePainter {
    private val paint = Paint().apply {
        strokeWidth = 2f
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    private val path = Path()

    private val heightScale = SizeUtil.dp2px(22f)

    // 波形相对于轨道底部上移的距离
    private val offsetHeight = SizeUtil.dp2px(4f)

    /**
     * Horizontal scroll offset in scaled timeline units, subtracted before dividing by speed.
     */
    private var startOffset = 0f

    private val stickPointRadius = SizeUtil.dp2px(1.5f).toFloat()
    val STICK_POINT_COLOR = Color.parseColor("#FACE15")
    private var beatRadius = SizeUtil.dp2px(2f).toFloat()

    private var speed: Float = 1f

    fun setBeatRadius(radius: Float) {
        beatRadius = radius
    }

    override fun setStartOffset(offset: Float, speed: Float) {
        startOffset = offset
        this.speed = speed
    }

    override fun drawStickPoint(
            canvas: Canvas,
            rect: RectF,
            stickPointList: List<Long>,
            timelineScale: Float
    ) {
        paint.color = STICK_POINT_COLOR
        // Example: time 1000, scale 0.1, startOffset 20 and speed 2 give x = (100 - 20) / 2 = 40;
        // only dots whose x lies within rect's left and right are drawn.
        stickPointList
                .map {
                    it * timelineScale
                }.map { centerX ->
                    ((centerX - startOffset) / speed)
                }.forEach { centerX ->
                    if (centerX >= rect.left && centerX <= rect.right) {
                        // The y expression reduces to stickPointRadius: height 40 and radius 3
                        // give (40 - 3 - 31) / 2 = 3, so the dot touches y 0 whatever rect.top is.
                        canvas.drawCircle(
                                centerX,
                                (rect.height() - stickPointRadius - (rect.height() - stickPointRadius * 3)) / 2,
                                stickPointRadius,
                                paint
                        )
                    }
                }
    }

    override fun drawWave(
            canvas: Canvas,
            rect: RectF,
            wavePoints: List<Pair<Long, Float>>,
            timelineScale: Float,
            color: Int
    ) {
        if (wavePoints.isEmpty())
            return
        // 可见范围两侧各额外绘制 30 * timelineScale 的长度
        val awareLength = 30 * timelineScale / speed
        // Points up to awareLength outside the rect are kept so the edge segments run across the
        // visible borders.
        val currentRangeStart = rect.left - awareLength
        val currentRangeEnd = rect.right + awareLength
        // Each height is the amplitude times heightScale, with a 0.5 px floor so silent stretches
        // still show a thin band.
        val points = wavePoints
                .map {
                    (it.first * timelineScale - startOffset) / speed to Math.max(
                            it.second * heightScale,
                            0.5f
                    )
                }
                .filter {
                    it.first >= currentRangeStart && it.first <= currentRangeEnd
                }
        paint.color = color
        path.reset()
        points.forEachIndexed { index, pair ->
            if (index == 0) {
                path.moveTo(pair.first, rect.bottom - pair.second - offsetHeight)
            } else {
                path.lineTo(pair.first, rect.bottom - pair.second - offsetHeight)
            }
        }
        // Walking the points back along the baseline and then closing the path turns the top
        // outline into a filled polygon.
        points.asReversed().forEach { pair ->
            path.lineTo(pair.first, rect.bottom - offsetHeight)
        }
        path.close()
        canvas.drawPath(path, paint)
        path.reset()
    }

    override fun drawBeats(
            canvas: Canvas,
            rect: RectF,
            beats: Set<Long>,
            timelineScale: Float,
            color: Int
    ) {
        paint.color = color
        beats
                .map {
                    it * timelineScale
                }.map { centerX ->
                    ((centerX - startOffset) / speed)
                }.forEach { centerX ->
                    if (centerX >= rect.left && centerX <= rect.right) {
                        // Beats sit on the rect's vertical centre, unlike stick points.
                        canvas.drawCircle(
                                centerX,
                                rect.centerY(),
                                beatRadius,
                                paint
                        )
                    }
                }
    }
}
