/*
 * Snaps a rotation to the nearest multiple of 90 degrees when it comes within
 * ADSORPTION_ROTATE_THRESHOLD of one, and returns the adjusted delta relative to the slot's
 * degree. While snapped, each incoming delta is added into adsorbRotate and carried into the next
 * call; leaving the zone zeroes it. A haptic pulse fires on entering the snap, and the view is
 * invalidated on any change.
 */
package com.ss.ugc.android.editor.preview.editor.helper

import android.view.HapticFeedbackConstants
import android.view.View
import com.ss.ugc.android.editor.preview.ext.safelyPerformHapticFeedback
import kotlin.math.abs

class RotationAdsorptionHelper {

    var enabled = true
    var state = RotationAdsorptionState.NONE
    /**
     * Sum of the deltas received while snapped; it is zero outside the snap zone.
     */
    private var adsorbRotate = 0

    fun checkStateAndGetRealRotation(
        parentView: View,
        slotDegree: Int,
        deltaDegree: Int
    ): Int {
        // When disabled, the delta is returned unchanged and state is left as it was.
        if (!enabled) return deltaDegree
        var absoluteRotate = slotDegree + deltaDegree
        if (adsorbRotate != 0) {
            absoluteRotate += adsorbRotate
        }
        val currentState = state
        // Kotlin's % keeps the sign of the dividend, so -88 % 90 is -88, and abs covers both
        // directions.
        val r = absoluteRotate % 90
        state = when {
            abs(r) < ADSORPTION_ROTATE_THRESHOLD -> {
                adsorbRotate += deltaDegree
                // Integer division truncates toward zero: 91 gives 90, and -91 gives -90.
                absoluteRotate = absoluteRotate / 90 * 90
                RotationAdsorptionState.ADSORBED
            }
            abs(r) > (90 - ADSORPTION_ROTATE_THRESHOLD) -> {
                adsorbRotate += deltaDegree
                // For 89, 89 / 90 = 0 plus 1 gives 90; for -89, 0 minus 1 gives -90.
                absoluteRotate =
                    ((absoluteRotate / 90) + if (absoluteRotate < 0) -1 else 1) * 90
                RotationAdsorptionState.ADSORBED
            }
            else -> {
                adsorbRotate = 0
                RotationAdsorptionState.NONE
            }
        }
        if (currentState != state) {
            // State changed.
            parentView.invalidate()
        }
        // The pulse fires only when moving from NONE (0) to ADSORBED (1).
        if (currentState.value < state.value) {
            parentView.safelyPerformHapticFeedback(
                HapticFeedbackConstants.LONG_PRESS,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
            )
        }
        // For example, slot 30 with delta 59 and nothing carried gives 89, which snaps to 90, so
        // the method returns 60.
        return absoluteRotate - slotDegree
    }

    fun resetState() {
        state = RotationAdsorptionState.NONE
        adsorbRotate = 0
    }

    companion object {

        var ADSORPTION_ROTATE_THRESHOLD = 2 // 2 degree
    }
}
