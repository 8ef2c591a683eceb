package com.ss.ugc.android.editor.components.base.topfunctionbar

import androidx.fragment.app.FragmentActivity
import com.ss.ugc.android.editor.components.base.topfunctionbar.viewmodel.TopFunctionBarViewModel
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory

/**
 * The top bar's handle on its activity-wide view model; closing the resolution/fps popup puts the
 * resolution button back.
 */
class TopFunctionBarController(private val activity: FragmentActivity) {

    val viewModel: TopFunctionBarViewModel =
        EditViewModelFactory.viewModelProvider(activity).get(TopFunctionBarViewModel::class.java)

    fun disableResolutionFpsView() {
        viewModel.topFunctionBarEvent.value = TopFunctionBarEvent.DISABLE_RESOLUTION
    }
}
