package com.ss.ugc.android.editor.core.api.params

/**
 * A curve speed: points (x = time fraction, y = speed) with the curve's name.
 */
data class ChangeCurveSpeedParam(
    val points: List<android.graphics.PointF>,
    val name: String = ""
)
