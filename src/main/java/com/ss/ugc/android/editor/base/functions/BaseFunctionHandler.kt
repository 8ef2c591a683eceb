package com.ss.ugc.android.editor.base.functions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * A handler that opens its panels as fragments in the activity's panel container.
 */
abstract class BaseFunctionHandler(
    protected val activity: FragmentActivity,
    protected val containerId: Int
) : IFunctionHandler {

    /** Told when an entry's click deleted what the entry stood for (the host goes back to the root list). */
    var functionItemDeleted: ((FunctionItem) -> Unit)? = null

    /** Handed to the panels this handler opens, called when such a panel closes. */
    var onCloseCallback: (() -> Unit)? = null

    /**
     * Shows the fragment in the panel container, tagged with its class name, and tells the
     * function bar which panel is open.
     */
    protected fun showFragment(fgToShow: Fragment) {
        val tag = fgToShow.javaClass.name
        activity.supportFragmentManager.beginTransaction()
            .replace(containerId, fgToShow, tag)
            .commitAllowingStateLoss()
        ShowPanelFragmentEvent.get(activity).showPanelFragmentEvent.value = tag
    }
}
