/*
 * Callbacks reporting soft-keyboard animation start, end, and height changes.
 */
package com.ss.ugc.android.editor.main.bottom.panel.coordinate

interface KeyboardListener {
    fun onKeyBoardAnimStart()
    fun onKeyBoardAnimEnd(isShow: Boolean)
    fun onKeyBoardHeightChange(height: Int)
}
