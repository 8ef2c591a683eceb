/*
 * Tracks whether a material's axis-aligned bounds sit within a small pixel distance of each edge
 * of a canvas centred in a parent view, and gives one haptic pulse when contact begins. The caller
 * runs checkState on each change and then reads the four edge flags. resetState clears the flags
 * and the haptic latch, for example when a gesture ends. The edge flags are stored as bits of one
 * Int, using the CanvasAdsorptionState values.
 */
package com.ss.ugc.android.editor.preview.editor.helper

import android.view.HapticFeedbackConstants
import android.view.View
import com.ss.ugc.android.editor.preview.ext.safelyPerformHapticFeedback
import com.ss.ugc.android.editor.preview.model.MaterialRect
import com.ss.ugc.android.editor.preview.utils.SizeUtil
import kotlin.math.absoluteValue

class CanvasAdsorptionHelper {

    private val THRESHOLD = SizeUtil.dp2px(1f) // The threshold to adsorb canvas, 1dp in px

    var enabled = true
    /**
     * Bit set of CanvasAdsorptionState values, and each flag getter masks one bit; for example,
     * 0x0101 means the left and top edges.
     */
    private var state = 0

    val isToCanvasLeft: Boolean
        get() = state and CanvasAdsorptionState.TO_LEFT.value != 0

    val isToCanvasRight: Boolean
        get() = state and CanvasAdsorptionState.TO_RIGHT.value != 0

    val isToCanvasTop: Boolean
        get() = state and CanvasAdsorptionState.TO_TOP.value != 0

    val isToCanvasBottom: Boolean
        get() = state and CanvasAdsorptionState.TO_BOTTOM.value != 0

    /**
     * Latch set after a pulse so the device vibrates once per contact rather than on every
     * checkState call while the material stays at an edge.
     */
    private var performHapticFeedback = false

    fun checkState(
        parentView: View,
        canvasWidth: Float,
        canvasHeight: Float,
        materialRect: MaterialRect
    ) {
        // When disabled, the previous flags and latch are kept unchanged.
        if (!enabled) return
        // The canvas is taken as centred in the parent: a parent 1080 wide with a canvas 720 wide
        // gives contentLeft 180 and contentRight 900.
        val contentLeft = (parentView.measuredWidth - canvasWidth) / 2f
        val contentRight = contentLeft + canvasWidth
        val contentTop = (parentView.measuredHeight - canvasHeight) / 2f
        val contentBottom = contentTop + canvasHeight
        val angle = materialRect.rotate.absoluteValue
        val adsorptionThreshold = THRESHOLD
        // Any rotation that is not a multiple of 90 clears all flags and the latch, because the
        // rotated bounds then have no edges parallel to the canvas.
        if (angle % 90 != 0) {
            state = 0
            performHapticFeedback = false
            return
        } else {
            // Swap width and height when the material is rotated by 90 or 270 degrees
            val rotate = angle / 90 % 2
            val width = if (rotate == 0) materialRect.width else materialRect.height
            val height = if (rotate == 0) materialRect.height else materialRect.width

            val cl = materialRect.centerX - width / 2f
            val cr = materialRect.centerX + width / 2f
            // Each edge is tested on its own, so a material as wide as the canvas can touch left
            // and right at once.
            val isToLeft = (cl - contentLeft).absoluteValue <= adsorptionThreshold
            val isToRight = (cr - contentRight).absoluteValue <= adsorptionThreshold
            val ct = materialRect.centerY - height / 2f
            val cb = materialRect.centerY + height / 2f
            val isToTop = (ct - contentTop).absoluteValue <= adsorptionThreshold
            val isToBottom = (cb - contentBottom).absoluteValue <= adsorptionThreshold


            // Each block sets its bit on contact, clears it only if it was set, and otherwise
            // keeps it, so each bit ends equal to that edge's current test.
            state = when {
                isToLeft -> state or CanvasAdsorptionState.TO_LEFT.value
                isToCanvasLeft -> state and CanvasAdsorptionState.TO_LEFT.value.inv()
                else -> state
            }
            state = when {
                isToRight -> state or CanvasAdsorptionState.TO_RIGHT.value
                isToCanvasRight -> state and CanvasAdsorptionState.TO_RIGHT.value.inv()
                else -> state
            }
            state = when {
                isToTop -> state or CanvasAdsorptionState.TO_TOP.value
                isToCanvasTop -> state and CanvasAdsorptionState.TO_TOP.value.inv()
                else -> state
            }
            state = when {
                isToBottom -> state or CanvasAdsorptionState.TO_BOTTOM.value
                isToCanvasBottom -> state and CanvasAdsorptionState.TO_BOTTOM.value.inv()
                else -> state
            }

            // The pulse fires only on the change from no edge to some edge; sliding from one edge
            // to another while still touching does not pulse again.
            if (isToLeft || isToRight || isToTop || isToBottom) {
                if (!performHapticFeedback) {
                    parentView.safelyPerformHapticFeedback(
                        HapticFeedbackConstants.LONG_PRESS,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                    )
                    performHapticFeedback = true
                }
            } else {
                performHapticFeedback = false
            }
        }
    }

    /**
     * Clearing the latch here makes the next contact pulse again; enabled is left as it is.
     */
    fun resetState() {
        performHapticFeedback = false
        state = 0
    }

    companion object {

        var ADSORPTION_THRESHOLD = SizeUtil.dp(1f)
    }
}
