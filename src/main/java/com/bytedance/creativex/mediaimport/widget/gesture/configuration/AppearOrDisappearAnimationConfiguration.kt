package com.bytedance.creativex.mediaimport.widget.gesture.configuration

import android.graphics.Path
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import com.bytedance.creativex.mediaimport.widget.gesture.utils.IPathMotion

/** Durations and curves of the appear and disappear animations, one pair per track. */
class AppearOrDisappearAnimationConfiguration {
    var translationDuration = 220L
    var scaleDuration = 220L
    var clipDuration = 220L
    var alphaDuration = 220L
    var translationInterpolator: Interpolator = LinearInterpolator()
    var scaleInterpolator: Interpolator = LinearInterpolator()
    var clipInterpolator: Interpolator = LinearInterpolator()
    var alphaInterpolator: Interpolator = LinearInterpolator()

    /** The path the centre follows: a straight line. */
    internal var pathMotion: IPathMotion = object : IPathMotion {
        override fun getPath(startX: Float, startY: Float, endX: Float, endY: Float) = Path().apply {
            moveTo(startX, startY)
            lineTo(endX, endY)
        }
    }
}
