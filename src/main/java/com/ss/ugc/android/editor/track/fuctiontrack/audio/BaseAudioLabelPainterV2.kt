/*
 * Draws the text labels on an audio clip in the track: a rounded tag with a music icon and the
 * resource name, then optional mute, voice-filter and speed tags to its right. onDraw reads the
 * slot's audio segment and optional filter segment, then calls drawText first, because drawText
 * measures the name into textBounds and every later tag takes its x position from that width.
 * hasMute is set before drawAudioFilter and drawSpeed run, since both shift right by an extra 22dp
 * when the mute tag takes the first slot. The filter and speed tags share one slot, so a speed tag
 * is drawn only when no filter name is present.
 */
package com.ss.ugc.android.editor.track.fuctiontrack.audio

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint

import androidx.core.content.ContextCompat

import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLESegmentFilter
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.track.R
import com.ss.ugc.android.editor.track.fuctiontrack.TrackItemView
import com.ss.ugc.android.editor.track.fuctiontrack.extension.ITrackSlotLabelPainter
import com.ss.ugc.android.editor.track.utils.ColorUtil
import com.ss.ugc.android.editor.track.utils.SizeUtil

import java.util.Locale

/**
 * The paints are built once in init and reused on every onDraw call; only textBounds,
 * speedTextBounds and the three has* flags change between frames.
 */
class BaseAudioLabelPainterV2(private val view: AudioItemViewV2) : ITrackSlotLabelPainter {

    private val context: Context = view.context
    /**
     * Width in dp, converted with dp2px, of the fixed background rectangle behind the filter tag;
     * it does not depend on the length of the filter name.
     */
    private val AUDIO_FILTER_LABEL_WIDTH = 42f
    private val TEXT_BG_COLOR = Color.parseColor("#33FFFFFF")

    private val textBackgroundPaint: Paint
    private val speedTextPaint: Paint
    private val audioFilterPaint: Paint

    /**
     * drawText fills this with the measured name, and drawMute, drawAudioFilter and drawSpeed read
     * its width to place their tags after the name, so it holds the last measured name.
     */
    private val textBounds = Rect()
    private val speedTextBounds = Rect()
    private val textPaint = TextPaint()

    private var speedTextTop: Float = 0f
    private var audioFilterTextTop: Float = 0f
    /**
     * These per-draw flags are overwritten in onDraw; hasMute must be current before
     * drawAudioFilter and drawSpeed, which read it to choose their x offset.
     */
    private var hasMute = false
    private var hasSpeed = false
    private var hasAudioFilter = false

    init {
        textBackgroundPaint = Paint().also {
            it.isAntiAlias = true
        }

        speedTextPaint = Paint().also {
            it.color = Color.WHITE
            it.isAntiAlias = true
            it.textSize = SizeUtil.dp2px(9f).toFloat()
        }

        val bounds = Rect()
        speedTextPaint.getTextBounds("0.0", 0, 3, bounds)
        // This gives a baseline that centers the measured "0.0" height in a 16dp band, using
        // integer division: a 48px band and 20px text height give (48-20)/2+20 = 34.
        speedTextTop = ((SizeUtil.dp2px(16f) - bounds.height()) / 2 + bounds.height()).toFloat()


        audioFilterPaint = Paint().also {
            it.color = Color.WHITE
            it.isAntiAlias = true
            it.textSize = SizeUtil.dp2px(8f).toFloat()
        }

        val audioFilterBounds = Rect()
        audioFilterPaint.getTextBounds("0.0", 0, 3, audioFilterBounds)
        audioFilterTextTop = ((SizeUtil.dp2px(16f) - audioFilterBounds.height()) / 2 + audioFilterBounds.height()).toFloat()

        textPaint.isAntiAlias = true
        textPaint.textSize = AudioItemHolder.TEXT_SIZE
        textPaint.strokeWidth = SizeUtil.dp2px(1f).toFloat()
        textPaint.style = Paint.Style.FILL
    }

    override fun onDraw(trackItemView: TrackItemView, slot: NLETrackSlot, canvas: Canvas, parentScrollX: Int, animDuration: Long) {
        val nleSegmentAudio = NLESegmentAudio.dynamicCast(slot.mainSegment)
        // A missing filter or filter segment gives an empty name, and an empty name suppresses the
        // filter tag below.
        val filterName = slot.audioFilter?.segment?.let { NLESegmentFilter.dynamicCast(it).filterName }
                ?: ""

        val speed = nleSegmentAudio.absSpeed
        val volume = nleSegmentAudio.volume
        val name = nleSegmentAudio.resource.resourceName

        val resType = slot.mainSegment.resource.resourceType
        // RECORD and SOUND map to their own types; every other resource type is treated as MUSIC.
        val type = when (resType) {
            NLEResType.RECORD -> AudioItemHolder.Type.RECORD
            NLEResType.SOUND -> AudioItemHolder.Type.SOUND_EFFECT
            else -> AudioItemHolder.Type.MUSIC
        }
        if (type == AudioItemHolder.Type.MUSIC || type == AudioItemHolder.Type.RECORD || type == AudioItemHolder.Type.SOUND_EFFECT) {
            if (!name.isNullOrBlank()) {
                // A blank or null name skips the name tag, but textBounds keeps its previous value
                // for the tags that follow.
                drawText(canvas, true, name, view)
            }
            // Only a volume of exactly zero counts as muted; this must run before drawAudioFilter
            // because that method reads hasMute.
            hasMute = volume == 0f
            if (filterName.isNotEmpty()) {
                drawAudioFilter(canvas, filterName)
                hasAudioFilter = true
            } else {
                hasAudioFilter = false
            }
            if (hasMute) {
                drawMute(canvas)
            }
            // Locale.US keeps a dot as the decimal separator, so the comparison with "1.0x" holds
            // in any locale; rounding to one decimal turns 1.04 into "1.0x", which shows no tag,
            // and 1.5 into "1.5x".
            val speedText = String.format(Locale.US, "%3.1fx", speed)
            // The speed and filter tags use the same slot, so an active filter hides the speed
            // tag.
            if (speedText != "1.0x" && !hasAudioFilter) {
                drawSpeed(speedText, canvas)
                hasSpeed = true
            } else {
                hasSpeed = false
            }
        } else if (type == AudioItemHolder.Type.SOUND_EFFECT) {
            if (name != null) {
                drawText(canvas, false, name, view)
            }
            val speedText = String.format(Locale.US, "%3.1fx", speed)
            if (speedText != "1.0x" && !hasAudioFilter) {
                drawSpeed(speedText, canvas)
                hasSpeed = true
            } else {
                hasSpeed = false
            }
        }
    }

    private fun drawMute(canvas: Canvas) {
        context.let {
            val mDrawable = ContextCompat.getDrawable(context, R.drawable.ic_tag_mute)
            if (mDrawable != null) {
                // The mute tag starts 28dp past the name width and is 18dp wide, which is why
                // filter and speed move to 50dp when muted, leaving a 4dp gap.
                val x = textBounds.width().toFloat() + SizeUtil.dp2px(28f)
                canvas.drawRoundRect(x, SizeUtil.dp2px(4f).toFloat(),
                        x + SizeUtil.dp2px(18f),
                        SizeUtil.dp2px(20f).toFloat(),
                        SizeUtil.dp2px(2f).toFloat(), SizeUtil.dp2px(2f).toFloat(), textBackgroundPaint)

                // The 12dp icon sits 3dp inside the 18dp tag on each horizontal side.
                mDrawable.setBounds(x.toInt() + SizeUtil.dp2px(3f),
                        SizeUtil.dp2px(7f),
                        x.toInt() + SizeUtil.dp2px(15f),
                        SizeUtil.dp2px(19f))
                mDrawable.draw(canvas)
            }
        }
    }

    private fun drawText(canvas: Canvas, infinityWidth: Boolean, text: String, audioItemView: AudioItemViewV2) {
        // The shared background paint takes the view's alpha here, and the mute, filter and speed
        // tags drawn after this reuse that color.
        textBackgroundPaint.color = ColorUtil.adjustAlpha(TEXT_BG_COLOR, audioItemView.alpha)
        val mDrawable = ContextCompat.getDrawable(context, R.drawable.ic_music)
        if (mDrawable != null) {
            // This background is drawn only when infinityWidth is true; its right edge, 22dp past
            // the text width, uses textBounds as it stands before the measurement below.
            if (infinityWidth) {
                canvas.drawRoundRect(SizeUtil.dp2px(4f).toFloat(),
                        SizeUtil.dp2px(4f).toFloat(),
                        textBounds.width().toFloat() + SizeUtil.dp2px(22f),
                        SizeUtil.dp2px(20f).toFloat(),
                        SizeUtil.dp2px(2f).toFloat(), SizeUtil.dp2px(2f).toFloat(), textBackgroundPaint)
            }

            mDrawable.setBounds(SizeUtil.dp2px(6f),
                    SizeUtil.dp2px(6f),
                    SizeUtil.dp2px(18f),
                    SizeUtil.dp2px(18f))
            mDrawable.draw(canvas)

            textPaint.textSize = AudioItemHolder.WAVE_TEXT_SIZE
            // Measures the name into the shared textBounds at WAVE_TEXT_SIZE, replacing the
            // TEXT_SIZE set in init.
            textPaint.getTextBounds(text, 0, text.length, textBounds)
            textPaint.color = ColorUtil.adjustAlpha(Color.WHITE, audioItemView.alpha)
            canvas.drawText(text, SizeUtil.dp2px(18f).toFloat(),
                    SizeUtil.dp2px(15f).toFloat(), textPaint)
        }
    }

    private fun drawAudioFilter(canvas: Canvas, audioFilterName: String) {
        val mDrawable = ContextCompat.getDrawable(context, R.drawable.ic_cut_change_voice)
        if (mDrawable != null) {
            // The tag moves from 28dp to 50dp past the name when the mute tag is present, so that
            // it sits to the right of the mute tag.
            val x = if (hasMute) {
                textBounds.width().toFloat() + SizeUtil.dp2px(50f)
            } else {
                textBounds.width().toFloat() + SizeUtil.dp2px(28f)
            }
            canvas.drawRect(x, SizeUtil.dp2px(4f).toFloat(),
                    x + SizeUtil.dp2px(AUDIO_FILTER_LABEL_WIDTH),
                    SizeUtil.dp2px(20f).toFloat(), textBackgroundPaint)
            // The icon is scaled to two thirds of its intrinsic size, and the filter name starts
            // 3dp after it with its baseline at 15dp.
            mDrawable.setBounds(x.toInt() + SizeUtil.dp2px(3f),
                    SizeUtil.dp2px(7f),
                    x.toInt() + SizeUtil.dp2px(3f) + mDrawable.intrinsicWidth * 2 / 3,
                    SizeUtil.dp2px(7f) + mDrawable.intrinsicHeight * 2 / 3)
            mDrawable.draw(canvas)
            canvas.drawText(audioFilterName,
                    x.toInt() + SizeUtil.dp2px(3f) + mDrawable.intrinsicWidth * 2 / 3 + SizeUtil.dp2px(3f).toFloat(),
                    SizeUtil.dp2px(7f) + SizeUtil.dp2px(8f).toFloat(),
                    audioFilterPaint)
        }
    }

    private fun drawSpeed(speedText: String, canvas: Canvas) {
        val x = if (hasMute) {
            textBounds.width().toFloat() + SizeUtil.dp2px(50f)
        } else {
            textBounds.width().toFloat() + SizeUtil.dp2px(28f)
        }
        // Unlike the fixed-width filter tag, the speed background is sized from the measured text
        // plus 4dp of padding on each side.
        speedTextPaint.getTextBounds(speedText, 0, speedText.length, speedTextBounds)
        canvas.drawRoundRect(x, SizeUtil.dp2px(4f).toFloat(),
                x + speedTextBounds.width() + SizeUtil.dp2px(8f),
                SizeUtil.dp2px(20f).toFloat(),
                SizeUtil.dp2px(2f).toFloat(), SizeUtil.dp2px(2f).toFloat(), textBackgroundPaint)
        canvas.drawText(speedText, x + SizeUtil.dp2px(4f),
                SizeUtil.dp2px(15f).toFloat(), speedTextPaint)
    }
}
