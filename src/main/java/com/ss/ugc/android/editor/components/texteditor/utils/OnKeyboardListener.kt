/*
 * Callback contract for keyboard show, hide and height-adjust events.
 */
package com.ss.ugc.android.editor.components.texteditor.utils

interface OnKeyboardListener {
    fun keyBoardShow(height: Int)
    fun keyBoardHide(height: Int)
    fun keyBoardModify(heightBias: Int)
}
