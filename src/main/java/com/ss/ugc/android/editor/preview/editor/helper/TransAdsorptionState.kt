/*
 * Translation snap levels ordered by declaration; X and Y share value 1.
 */
package com.ss.ugc.android.editor.preview.editor.helper

enum class TransAdsorptionState(val value: Int) {
    NONE(0),
    X(1),
    Y(1),
    ALL(2)
}
