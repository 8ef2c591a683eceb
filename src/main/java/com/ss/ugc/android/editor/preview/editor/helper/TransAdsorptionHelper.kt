/*
 * Snaps a dragged material on each axis independently so that slot plus canvas delta becomes 0.
 * Positions are in canvas units, so the pixel threshold is divided by the canvas width or height.
 * When an axis snaps, both its scaled and canvas deltas are overwritten in the passed DeltaXY,
 * which is then returned. The view is invalidated on any state change, and a haptic pulse fires
 * when the state moves to a later enum entry.
 */
package com.ss.ugc.android.editor.preview.editor.helper

import android.view.HapticFeedbackConstants
import android.view.View
import com.ss.ugc.android.editor.preview.ext.safelyPerformHapticFeedback
import com.ss.ugc.android.editor.preview.utils.SizeUtil
import kotlin.math.abs

class TransAdsorptionHelper {

    var enabled = true
    var state = TransAdsorptionState.NONE

    fun checkStateAndGetRealXY(
        parentView: View,
        canvasWidth: Float,
        canvasHeight: Float,
        slotX: Float,
        slotY: Float,
        deltaXY: DeltaXY
    ): DeltaXY {
        if (!enabled) return deltaXY
        // For example, a 3 px threshold on a canvas 600 wide gives a tolerance of 0.005 canvas
        // units.
        val isAdsorbedX = abs(deltaXY.deltaCanvasX + slotX) <= ADSORPTION_THRESHOLD / canvasWidth
        val isAdsorbedY = abs(deltaXY.deltaCanvasY + slotY) <= ADSORPTION_THRESHOLD / canvasHeight
        val currentState = state
        state = when {
            isAdsorbedX && isAdsorbedY -> {
                // Both units are kept consistent: with a canvas 600 wide and slotX 0.1, deltaX
                // becomes -60 and deltaCanvasX becomes -0.1.
                deltaXY.deltaX = canvasWidth * -slotX
                deltaXY.deltaY = canvasHeight * -slotY
                deltaXY.deltaCanvasX = -slotX
                deltaXY.deltaCanvasY = -slotY
                TransAdsorptionState.ALL
            }
            isAdsorbedX -> {
                deltaXY.deltaX = canvasWidth * -slotX
                deltaXY.deltaCanvasX = -slotX
                TransAdsorptionState.X
            }
            isAdsorbedY -> {
                deltaXY.deltaY = canvasHeight * -slotY
                deltaXY.deltaCanvasY = -slotY
                TransAdsorptionState.Y
            }
            else -> TransAdsorptionState.NONE
        }
        if (currentState != state) parentView.invalidate()
        // Enums compare by declaration order (NONE, X, Y, ALL), so NONE to X and X to Y both
        // pulse, but Y to X does not.
        if (currentState < state) {
            parentView.safelyPerformHapticFeedback(
                HapticFeedbackConstants.LONG_PRESS,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
            )
        }
        return deltaXY
    }

    /**
     * Only state is reset; enabled is left unchanged.
     */
    fun resetState() {
        state = TransAdsorptionState.NONE
    }

    companion object {

        var ADSORPTION_THRESHOLD = SizeUtil.dp(1f)
    }
}
