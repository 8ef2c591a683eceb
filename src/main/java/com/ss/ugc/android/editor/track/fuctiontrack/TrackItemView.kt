package com.ss.ugc.android.editor.track.fuctiontrack

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.track.fuctiontrack.extension.ITrackSlotLabelPainter

/**
 * One slot of a sub-track (audio, sticker, effect, ...): a block as long as the slot, with its
 * label drawn by the painter.
 */
open class TrackItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var slot: NLETrackSlot? = null
        set(value) {
            field = value
            invalidate()
        }

    var labelPainter: ITrackSlotLabelPainter? = null

    var parentScrollX = 0
        set(value) {
            field = value
            invalidate()
        }

    var animDuration = 0L

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val slot = slot ?: return
        labelPainter?.onDraw(this, slot, canvas, parentScrollX, animDuration)
    }
}
