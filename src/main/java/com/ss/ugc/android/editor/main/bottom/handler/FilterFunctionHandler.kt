/*
 * Handles the filter and adjust entries of the bottom menu, both the global ones and those for a
 * cut clip. onExpendChildren decides whether a parent item opens its child menu or goes straight
 * to a panel, based on whether the model already has filter or adjust track slots. onHandleClicked
 * opens the filter or adjust panel, or deletes through the shared AdjustViewModel, and then
 * reports some clicks. The view model and the editor context are resolved from the activity on
 * first access.
 */
package com.ss.ugc.android.editor.main.bottom.handler

import androidx.collection.ArraySet
import androidx.fragment.app.FragmentActivity

import com.ss.ugc.android.editor.base.functions.BaseFunctionHandler
import com.ss.ugc.android.editor.base.functions.FunctionItem
import com.ss.ugc.android.editor.base.monitior.ReportUtils
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.adjustTrackSlotList
import com.ss.ugc.android.editor.core.filterTrackSlotList
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.main.bottom.panel.adjust.AdjustFragment
import com.ss.ugc.android.editor.main.bottom.panel.adjust.AdjustViewModel
import com.ss.ugc.android.editor.main.bottom.panel.filter.FilterFragment

class FilterFunctionHandler  constructor(activity: FragmentActivity, containerId: Int) :
    BaseFunctionHandler(activity, containerId) {

    private val handleTypeList = ArraySet<String>().apply {
        add("filter")
        add("global_filter")
        add("add_global_adjust")
        add("cut_filter")
        add("global_adjust")
        add("cut_adjust")
        add("type_adjust_delete")
        add("type_filter_delete")
        add("replace_global_filter")
    }

    /**
     * These are resolved on first access rather than at construction, so a handler that never
     * deletes or expands never looks them up.
     */
    private val adjustViewModel by lazy { AdjustViewModel.get(activity) }
    private val editorContext by lazy { ContextProvider.get(activity) }

    override fun isNeedHandle(funcItem: FunctionItem): Boolean {
        return handleTypeList.contains(funcItem.type)
    }

    /**
     * Returns whether the relevant slot list was empty, in which case a panel has already been
     * opened here. When slots exist, it returns false and shows nothing. Other types defer to the
     * base class.
     */
    override fun onExpendChildren(funcItem: FunctionItem): Boolean {
        return if (funcItem.type == "filter") {
            // For example, in a project with no global filter yet, the list is empty, so the
            // filter picker opens at once in global mode and the tap is reported.
            val empty = editorContext.getNLEModel().filterTrackSlotList().isEmpty()
            if (empty) {
                //没有全局滤镜
                showFilterFragment(true)
                ReportUtils.doReport(
                    "edit_tools_click",
                    mapOf("level_1_tools" to "filter")
                )
            }
            empty
        } else if(funcItem.type == "global_adjust") {
            val empty = editorContext.getNLEModel().adjustTrackSlotList().isEmpty()
            if (empty) {
                //没有全局微调
                showFragment(AdjustFragment().apply {
                    fromFunction = true
                })
            }
            empty
        }
        else {
            super.onExpendChildren(funcItem)
        }
    }

    override fun onHandleClicked(funcItem: FunctionItem) {
        when (funcItem.type) {
            "replace_global_filter", "global_filter" -> {
                showFilterFragment(true)
            }
            "cut_filter" -> {
                showFilterFragment(false)
            }
            "global_adjust", "cut_adjust", "add_global_adjust" -> {
                // Only cut_adjust yields false. global_adjust and add_global_adjust both give
                // fromFunction = true.
                val fromFunction = funcItem.type == "global_adjust" || funcItem.type == "add_global_adjust"
                showFragment(AdjustFragment().apply {
                    this.fromFunction = fromFunction
                })
            }
            "type_adjust_delete", "type_filter_delete" -> {
                // Both delete types go through the adjust view model. The listener is notified
                // only if one is set, and the early return skips the reporting below.
                adjustViewModel.delete()
                functionItemDeleted?.invoke(funcItem)
                return
            }
        }

        // This second pass only reports clicks. global_filter and cut_filter send edit_tools_click
        // with different level-1 tools, while replace_global_filter and the adjust types send
        // nothing.
        when(funcItem.type) {
            "global_filter" -> {
                ReportUtils.doReport(
                    "edit_tools_click",
                    mapOf(
                        "level_1_tools" to "filter",
                        "level_2_tools" to "add_filter"
                    )
                )
            }

            "cut_filter" -> {
                ReportUtils.doReport(
                    "edit_tools_click",
                    mapOf(
                        "level_1_tools" to "edit",
                        "level_2_tools" to "add_filter"
                    )
                )
            }
        }
    }

    /**
     * Called with true for global_filter, replace_global_filter and an empty "filter", and with
     * false only for cut_filter.
     */
    private fun showFilterFragment(isGlobalFilter: Boolean) {
        showFragment(FilterFragment.newInstance(isGlobalFilter))
    }

}
