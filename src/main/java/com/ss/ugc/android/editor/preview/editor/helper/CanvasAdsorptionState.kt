/*
 * Bit flags, one per canvas edge, combined into one Int by CanvasAdsorptionHelper.
 */
package com.ss.ugc.android.editor.preview.editor.helper

enum class CanvasAdsorptionState(val value: Int) {
    TO_LEFT(0x0001),
    TO_RIGHT(0x0010),
    TO_TOP(0x0100),
    TO_BOTTOM(0x1000)
}
