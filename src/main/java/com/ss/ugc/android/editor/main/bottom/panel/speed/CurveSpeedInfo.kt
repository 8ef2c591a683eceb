/*
 * Holds a curve speed's name with its destination and source durations.
 */
package com.ss.ugc.android.editor.main.bottom.panel.speed

data class CurveSpeedInfo(
    val curveSpeedName: String?, val dstDuration: Float?, val srcDuration: Float?
)
