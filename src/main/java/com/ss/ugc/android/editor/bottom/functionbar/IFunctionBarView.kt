package com.ss.ugc.android.editor.bottom.functionbar

import androidx.fragment.app.FragmentActivity

/**
 * The function bar on screen.
 */
interface IFunctionBarView {
    fun show(containerId: Int, activity: FragmentActivity)
    fun hide()
    fun backToRoot()
    /** Shows or hides the bar once it is on screen. */
    fun setVisible(visible: Boolean)
}
