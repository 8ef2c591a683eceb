package com.ss.ugc.android.editor.track.fuctiontrack.extension

import android.graphics.Canvas
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.track.fuctiontrack.TrackItemView

/** draws a slot's label (name, tags) on its item view */
interface ITrackSlotLabelPainter {
    fun onDraw(trackItemView: TrackItemView, slot: NLETrackSlot, canvas: Canvas, parentScrollX: Int, animDuration: Long)
}

/** draws the empty audio track's "add audio" row in the given box */
interface INullAudioTrackPainter {
    fun drawOn(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float)
}
