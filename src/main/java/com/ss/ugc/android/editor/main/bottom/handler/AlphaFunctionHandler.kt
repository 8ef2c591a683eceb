/*
 * Opens the alpha (opacity) panel when the cut item "type_cut_change_alpha" is clicked.
 * isNeedHandle filters items by that single type and onHandleClicked shows a new AlphaFragment in
 * the handler's container.
 */
package com.ss.ugc.android.editor.main.bottom.handler

import androidx.fragment.app.FragmentActivity
import com.ss.ugc.android.editor.base.functions.BaseFunctionHandler
import com.ss.ugc.android.editor.base.functions.FunctionItem
import com.ss.ugc.android.editor.main.bottom.panel.alpha.AlphaFragment
import kotlin.collections.mutableListOf

class AlphaFunctionHandler(activity: FragmentActivity, containerId: Int) : BaseFunctionHandler(activity, containerId) {

    /**
     * Holds one type; isNeedHandle is a membership check against it.
     */
    private val handleTypeList = mutableListOf("type_cut_change_alpha")


    override fun isNeedHandle(funcItem: FunctionItem): Boolean {
        return handleTypeList.contains(funcItem.type)
    }


    override fun onHandleClicked(funcItem: FunctionItem) {
        when (funcItem.type) {

            "type_cut_change_alpha" -> {
                // A fresh fragment is created on every click.
                showFragment(AlphaFragment())
            }
        }
    }
}
