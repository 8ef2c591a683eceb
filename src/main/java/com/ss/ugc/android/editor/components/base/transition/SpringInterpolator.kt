package com.ss.ugc.android.editor.components.base.transition

import android.view.animation.Interpolator
import kotlin.math.PI
import kotlin.math.pow
import kotlin.math.sin

/**
 * A decaying spring from 0 to 1: factor is the oscillation period in units of the animation, so
 * a small factor wobbles around the end and a large one eases in without overshoot.
 */
class SpringInterpolator(private val factor: Float) : Interpolator {
    override fun getInterpolation(input: Float): Float {
        return (2.0.pow(-10.0 * input) * sin((input - factor / 4.0) * (2 * PI) / factor) + 1).toFloat()
    }
}
