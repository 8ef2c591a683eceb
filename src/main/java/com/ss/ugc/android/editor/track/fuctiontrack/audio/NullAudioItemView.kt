/*
 * Provides a view that paints nothing in its own onDraw. A parent calls drawOn, which paints the
 * empty-track placeholder through a replaceable painter and, in the same call, records the
 * horizontal range that onTouchEvent treats as clickable.
 */
package com.ss.ugc.android.editor.track.fuctiontrack.audio

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.ss.ugc.android.editor.track.fuctiontrack.extension.INullAudioTrackPainter

class NullAudioItemView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var drawLeftBounds = 0f
    private var drawRightBounds = 0f
    internal var nullAudioTrackPainter: INullAudioTrackPainter = BaseNullAudioTrackPainter(context)

    override fun onDraw(canvas: Canvas?) {
        // draw nothing
    }

    fun drawOn(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float, paddingHorizontal: Int) {
        // The touch range is the drawn range shifted left by paddingHorizontal; for example, left
        // 100, right 300 and padding 24 give 76..276.
        drawLeftBounds = left - paddingHorizontal
        drawRightBounds = right - paddingHorizontal
        nullAudioTrackPainter.drawOn(canvas, left, top, right, bottom)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (event == null) {
            super.onTouchEvent(event)
        } else {
            // A touch inside the range is consumed and clicks only on ACTION_UP, while a touch
            // outside returns false; before any drawOn the range is 0..0.
            if (event.x in drawLeftBounds..drawRightBounds) {
                if (event.action == MotionEvent.ACTION_UP) {
                    performClick()
                }
                true
            } else {
                false
            }
        }
    }
}
