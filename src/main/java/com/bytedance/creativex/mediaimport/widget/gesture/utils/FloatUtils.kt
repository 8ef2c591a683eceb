/*
 * Compares floats with a tolerance of one unit: values less than 1 apart count as equal. Strict
 * checks therefore need a gap of at least 1, while non-strict ones accept up to 1 short.
 */
package com.bytedance.creativex.mediaimport.widget.gesture.utils

import kotlin.math.abs

object FloatUtils {
    fun isEqual(firstValue: Float, secondValue: Float): Boolean {
        return abs(firstValue - secondValue) < 1F
    }

    /**
     * Example: 9.5 vs 10 passes here, but 10.5 vs 10 fails isGreaterThan.
     */
    fun isGreaterThanEqual(firstValue: Float, secondValue: Float): Boolean {
        return (firstValue >= secondValue) or isEqual(firstValue, secondValue)
    }

    fun isGreaterThan(firstValue: Float, secondValue: Float): Boolean {
        return (firstValue > secondValue) and !isEqual(firstValue, secondValue)
    }

    fun isLessThanEqual(firstValue: Float, secondValue: Float): Boolean {
        return (firstValue <= secondValue) or isEqual(firstValue, secondValue)
    }

    fun isLessThan(firstValue: Float, secondValue: Float): Boolean {
        return (firstValue < secondValue) and !isEqual(firstValue, secondValue)
    }
}
