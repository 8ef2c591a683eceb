/*
 * Rotation snap status; RotationAdsorptionHelper compares the values to trigger haptics.
 */
package com.ss.ugc.android.editor.preview.editor.helper

enum class RotationAdsorptionState(val value: Int) {
    NONE(0x00),
    ADSORBED(0x01)
}
