package com.ss.ugc.android.editor.components.base.texteditor

import androidx.fragment.app.FragmentActivity

/**
 * The styled text editor panel: init binds it to an activity and the container it shows in;
 * resetState unbinds it, after which isResetState is true until the next init.
 */
interface ICKStyleTextEditor {
    fun init(activity: FragmentActivity, containerId: Int)
    fun show()
    fun hide()
    fun isResetState(): Boolean
    fun resetState()
}
