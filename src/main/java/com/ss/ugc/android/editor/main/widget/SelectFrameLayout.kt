/*
 * Draws, over its children, the outline of the whole view as a rounded rectangle and a plain
 * rectangle for each given text item. Every setter changes one input to onDraw and redraws, and
 * all shapes use the one stroke paint.
 */
package com.ss.ugc.android.editor.main.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The frame around a selected sticker: draws its bounds as a rounded rectangle, and the
 * boxes of its text items inside.
 */
open class SelectFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2f
    }
    private var corner = 0f
    private val textItemRects = mutableListOf<RectF>()
    private val frame = RectF()

    init {
        // FrameLayout skips onDraw by default, so without this nothing would be drawn.
        setWillNotDraw(false)
    }

    fun setRectColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun setRectStrokeWidth(width: Float) {
        paint.strokeWidth = width
        invalidate()
    }

    fun setRectCorner(corner: Float) {
        this.corner = corner
        invalidate()
    }

    fun setTextItemRect(rects: List<RectF>) {
        textItemRects.clear()
        // The items are copied, so later changes to the caller's list are not drawn until it is
        // set again.
        textItemRects.addAll(rects)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = paint.strokeWidth / 2
        // Inset by half the stroke so the whole stroke lies inside the view: with width 2 the
        // frame runs from 1 to width-1.
        frame.set(half, half, width - half, height - half)
        canvas.drawRoundRect(frame, corner, corner, paint)
        // The item rects are in this view's own coordinates and are drawn without the corner
        // radius.
        textItemRects.forEach { canvas.drawRect(it, paint) }
    }
}
