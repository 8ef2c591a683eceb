/*
 * Holds the top function bar's UI state for one activity: LiveData for bar events and for the
 * resolution text, plus one ResolutionFpsPopupManager built from that activity.
 * showResolutionPopupWindow forwards its arguments to that manager, so every popup opened through
 * this model goes through the same manager instance.
 */
package com.ss.ugc.android.editor.components.base.topfunctionbar.viewmodel

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.ss.ugc.android.editor.base.viewmodel.BaseEditorViewModel
import com.ss.ugc.android.editor.components.base.topfunctionbar.ResolutionFpsPopupManager
import com.ss.ugc.android.editor.components.base.topfunctionbar.TopFunctionBarController
import com.ss.ugc.android.editor.components.base.topfunctionbar.TopFunctionBarEvent

class TopFunctionBarViewModel(activity: FragmentActivity) : BaseEditorViewModel(activity) {
    val topFunctionBarEvent = MutableLiveData<TopFunctionBarEvent>()
    val changeResolutionValue = MutableLiveData<String>()
    val resolutionFpsPopupManager = ResolutionFpsPopupManager(activity)

    fun showResolutionPopupWindow(
        context: FragmentActivity,
        topFunctionBarController: TopFunctionBarController,
        positionView: View
    ) {
        resolutionFpsPopupManager.showResolutionPopupWindow(context, topFunctionBarController, positionView)
    }
}
