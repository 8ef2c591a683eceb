package com.ss.ugc.android.editor.track.widget

import android.graphics.Canvas

/**
 * Draws the time ruler above the tracks, one tick at a time: the tick's index, its x, the ruler's
 * vertical centre, its time (s) and the model's length (ms). Returns the width it used.
 * getExtraLength is the room (px) the ruler needs past the last tick.
 */
interface ITrackTimeLinePaint {
    fun drawOn(canvas: Canvas, index: Int, currentPosX: Float, viewCenterY: Float, currentTime: Float, limitTimeMills: Long): Float

    fun getExtraLength(): Float
}
