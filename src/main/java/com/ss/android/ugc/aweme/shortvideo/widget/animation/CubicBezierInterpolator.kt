package com.ss.android.ugc.aweme.shortvideo.widget.animation

import android.graphics.PointF
import android.view.animation.Interpolator
import androidx.core.view.animation.PathInterpolatorCompat

/** The cubic Bezier curve from (0,0) to (1,1) through the two control points. */
class CubicBezierInterpolator(start: PointF, end: PointF) : Interpolator {
    private val delegate = PathInterpolatorCompat.create(start.x, start.y, end.x, end.y)

    override fun getInterpolation(input: Float): Float = delegate.getInterpolation(input)
}
