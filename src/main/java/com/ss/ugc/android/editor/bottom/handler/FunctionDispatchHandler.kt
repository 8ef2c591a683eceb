package com.ss.ugc.android.editor.bottom.handler

import androidx.fragment.app.FragmentActivity
import com.ss.ugc.android.editor.base.functions.FunctionItem
import com.ss.ugc.android.editor.base.functions.IFunctionHandler
import com.ss.ugc.android.editor.base.functions.IFunctionManager

/**
 * Hands each clicked entry to the handlers for its type: an entry with children opens them unless
 * a handler takes it; one without goes to every handler for it.
 */
class FunctionDispatchHandler(
    private val activity: FragmentActivity,
    private val functionManager: IFunctionManager
) {
    private val handlers = ArrayList<IFunctionHandler>()

    fun addHandler(handler: IFunctionHandler) {
        if (handler !in handlers) handlers.add(handler)
    }

    fun onItemClicked(item: FunctionItem) {
        val matching = handlers.filter { it.isNeedHandle(item) }
        if (item.hasChildren()) {
            if (matching.none { it.onExpendChildren(item) }) functionManager.expandFuncItem(item)
        } else {
            matching.forEach { it.onHandleClicked(item) }
        }
    }

    fun onBack() {
        handlers.forEach { it.onBackPressed() }
    }
}
