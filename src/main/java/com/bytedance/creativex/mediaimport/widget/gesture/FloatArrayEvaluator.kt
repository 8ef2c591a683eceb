/*
 * Interpolates float arrays element by element for animators and writes every frame into the one
 * array given at construction.
 */
package com.bytedance.creativex.mediaimport.widget.gesture

import android.animation.TypeEvaluator

class FloatArrayEvaluator(private val mArray: FloatArray) :
    TypeEvaluator<FloatArray> {
    override fun evaluate(
        fraction: Float, startValue: FloatArray,
        endValue: FloatArray
    ): FloatArray {
        // Only mArray's length is iterated, so both start and end need at least that many entries.
        for (i in 0 until mArray.size) {
            mArray[i] = startValue[i] + (endValue[i] - startValue[i]) * fraction
        }
        return mArray
    }
}
