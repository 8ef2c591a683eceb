/*
 * Declares drawing hooks for an audio clip's decorations: stick points, beats and waveform points,
 * each drawn into a rect at a timeline scale, plus a start offset and speed setter.
 */
package com.ss.ugc.android.editor.track.fuctiontrack.audio

import android.graphics.Canvas
import android.graphics.RectF

import kotlin.Pair

interface IAudioDecoratePainter {
    fun drawStickPoint(canvas: Canvas, rect: RectF, stickPointList: List<Long>, timelineScale: Float)
    fun drawBeats(canvas: Canvas, rect: RectF, beats: Set<Long>, timelineScale: Float, color: Int)
    fun drawWave(canvas: Canvas, rect: RectF, wavePoints: List<Pair<Long, Float>>, timelineScale: Float, color: Int)
    fun setStartOffset(offset: Float, speed: Float)
}
