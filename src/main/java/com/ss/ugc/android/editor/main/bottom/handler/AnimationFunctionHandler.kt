/*
 * Opens animation-related panels from the bottom bar. Items "in", "out" and "combine" open an
 * animation panel configured by their type, while "transaction" opens the transition panel
 * instead. isNeedHandle restricts clicks to these four types.
 */
package com.ss.ugc.android.editor.main.bottom.handler

import androidx.fragment.app.FragmentActivity
import com.ss.ugc.android.editor.base.functions.BaseFunctionHandler
import com.ss.ugc.android.editor.base.functions.FunctionItem
import com.ss.ugc.android.editor.core.AnimationType
import com.ss.ugc.android.editor.main.bottom.panel.anim.AnimFragment
import com.ss.ugc.android.editor.main.bottom.panel.filter.TransitionFragment
import kotlin.collections.mutableListOf

class AnimationFunctionHandler(activity: FragmentActivity, containerId: Int) : BaseFunctionHandler(activity,containerId) {

    /**
     * "transaction" shares this list but is routed to a different fragment in onHandleClicked.
     */
    private val handleTypeList = mutableListOf("in", "out", "combine", "transaction")

    override fun isNeedHandle(funcItem: FunctionItem): Boolean {
        return handleTypeList.contains(funcItem.type)
    }


    override fun onHandleClicked(funcItem: FunctionItem) {
        // This check must come first, because the else branch passes the raw type string to
        // AnimationType.create.
        if (funcItem.type == "transaction") {
            showFragment(
                fgToShow = TransitionFragment()
            )
        } else {
            // The type string goes through unchanged, e.g. "out" becomes
            // AnimationType.create("out").
            showFragment(AnimFragment.newInstance(AnimationType.create(funcItem.type)))
        }

    }
}
