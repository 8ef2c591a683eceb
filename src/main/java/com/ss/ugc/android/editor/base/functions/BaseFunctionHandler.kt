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

    /**
     * Shows the fragment in the panel container, tagged with its class name, and tells the
     * function bar which panel is open.
     */
    protected fun showFragment(fragment: Fragment) {
        val tag = fragment.javaClass.name
        activity.supportFragmentManager.beginTransaction()
            .replace(containerId, fragment, tag)
            .commitAllowingStateLoss()
        ShowPanelFragmentEvent.get(activity).showPanelFragmentEvent.value = tag
    }
}
