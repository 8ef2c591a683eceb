/*
 * Paints the placeholder for an audio track with no clips: a rounded translucent background
 * filling the given rectangle, a 16dp icon near its top-left corner and a prompt string to the
 * right of the icon. All sizes are converted from dp once at construction, and drawOn only places
 * them relative to the left and top it receives.
 */
package com.ss.ugc.android.editor.track.fuctiontrack.audio

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.TextPaint

import androidx.core.content.ContextCompat

import com.ss.ugc.android.editor.track.R
import com.ss.ugc.android.editor.track.fuctiontrack.extension.INullAudioTrackPainter
import com.ss.ugc.android.editor.track.utils.SizeUtil

class BaseNullAudioTrackPainter(
        val context: Context
) : INullAudioTrackPainter {
    private val bgPaint = Paint()
    private val textPaint = TextPaint()
    private val bgRadius = SizeUtil.dp2px(1f).toFloat()
    /**
     * This is null if the resource cannot be loaded; in that case drawOn paints only the
     * background and skips both the icon and the text.
     */
    private var icon: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_null_music)

    private val iconLeftMargin = SizeUtil.dp2px(4f)
    private val iconTopMargin = SizeUtil.dp2px(8f)
    private val textLeftMargin = SizeUtil.dp2px(2f)
    private val textTopMargin = SizeUtil.dp2px(10f)


    private val iconSideLength = SizeUtil.dp2px(16f)

    init {
        bgPaint.apply {
            isAntiAlias = true
            color = Color.parseColor("#1EFFFFFF")
        }

        textPaint.apply {
            isAntiAlias = true
            textSize = SizeUtil.dp2px(10f).toFloat()
            strokeWidth = SizeUtil.dp2px(1f).toFloat()
            style = Paint.Style.FILL
            color = Color.parseColor("#B2FFFFFF")
        }
    }

    override fun drawOn(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float) {
        canvas.drawRoundRect(left, top, right, bottom, bgRadius, bgRadius, bgPaint)
        icon?.let {
            it.setBounds(left.toInt() + iconLeftMargin,
                    top.toInt() + iconTopMargin,
                    left.toInt() + iconLeftMargin + iconSideLength,
                    top.toInt() + iconTopMargin + iconSideLength)
            it.draw(canvas)
            val text = context.getString(R.string.ck_add_audio)
            // The text starts 22dp from left (4dp margin, 16dp icon, 2dp gap), and its baseline
            // sits at top plus the 10dp margin plus the 10dp text size, which is 20dp down.
            canvas.drawText(text, left + iconLeftMargin + iconSideLength + textLeftMargin, top + textTopMargin + textPaint.textSize, textPaint)
        }
    }
}
