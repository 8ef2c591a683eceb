/*
 * Handles the bottom-bar "TYPE_AI_MATTING" item by asking the AI matting view model to toggle
 * matting on whichever track slot the editor currently has selected. No panel is opened; the click
 * acts directly on the selection.
 */
package com.ss.ugc.android.editor.main.bottom.handler

import androidx.collection.ArraySet
import androidx.fragment.app.FragmentActivity
import com.ss.ugc.android.editor.base.functions.BaseFunctionHandler
import com.ss.ugc.android.editor.base.functions.FunctionItem
import com.ss.ugc.android.editor.main.bottom.panel.aigameplay.AIMattingViewModel
import kotlin.LazyThreadSafetyMode

class AIFunctionHandler(activity: FragmentActivity, containerId: Int) : BaseFunctionHandler(activity, containerId) {

    /**
     * Only one type is claimed, so isNeedHandle answers true for "TYPE_AI_MATTING" and false for
     * every other item.
     */
    private val handleTypeList = ArraySet<String>().apply() {
        add("TYPE_AI_MATTING")
    }

    /**
     * The view model is fetched from the activity on first use; NONE skips lazy's locking, so the
     * first access is expected on a single thread.
     */
    private val viewModel: AIMattingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        AIMattingViewModel.get(activity)
    }


    override fun isNeedHandle(funcItem: FunctionItem): Boolean {
        return handleTypeList.contains(funcItem.type)
    }


    override fun onHandleClicked(funcItem: FunctionItem) {
        when(funcItem.type) {
            "TYPE_AI_MATTING" -> {
                // Without a selected slot the click does nothing.
                viewModel.nleEditorContext.selectedTrackSlot?.let { slot->
                    viewModel.toggleAIMatting(slot)
                }
            }
        }
    }
}
