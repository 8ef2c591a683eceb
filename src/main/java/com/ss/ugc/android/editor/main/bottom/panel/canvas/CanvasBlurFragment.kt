/*
 * Shows blur levels where the list position alone encodes the amount. The click handler turns a
 * position into a fraction of the list size, and the saved-position getter reverses that from the
 * applied radius. Both mappings need the adapter's list to be loaded. A separate button copies the
 * current canvas to every slot.
 */
package com.ss.ugc.android.editor.main.bottom.panel.canvas

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ss.ugc.android.editor.base.theme.resourcepanel.BottomBarConfig
import com.ss.ugc.android.editor.base.view.FuncItemDecoration
import com.ss.ugc.android.editor.bottom.viewmodel.CutViewModel
import com.ss.ugc.android.editor.components.base.CKPanelFragment
import com.ss.ugc.android.editor.components.base.resourceview.ResourceItemClickListener
import com.ss.ugc.android.editor.components.base.resourceview.ResourceListView
import com.ss.ugc.android.editor.components.base.resourceview.ResourceViewConfig
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.main.R

/**
 * The blur levels (panel "canvas_blur", lightest first; item i of n blurs by (i + 1) / n) for the
 * selected clip's background, and "apply to all".
 */
class CanvasBlurFragment : CKPanelFragment<CutViewModel>() {

    override fun getCoreLayoutId() = R.layout.btm_panel_canvas_list

    override fun provideEditorViewModel() = CutViewModel.get(requireActivity())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bottomBar.init(BottomBarConfig(title = getString(R.string.ck_canvas_blur), onConfirmClick = { onConfirmClick() }))
        val list = requireView().findViewById<ResourceListView>(R.id.canvas_list)
        list.init(
            ResourceViewConfig.Builder()
                .panelKey("canvas_blur")
                .itemDecoration(FuncItemDecoration(20))
                .setSaveSelectedPositionGetter {
                    val size = list.resourceListAdapter?.resourceList?.size ?: 0
                    // Inverse of the click mapping: radius r in a list of n gives round(r·n) − 1.
                    // For example, r 0.5 with n 4 gives 1. With no applied blur the result is -1,
                    // which highlights nothing.
                    editorContext.editor.getAppliedCanvasBlurRadius()?.let { Math.round(it * size) - 1 } ?: -1
                }
                .build(),
            viewLifecycleOwner
        )
        list.setOnItemClickListener(ResourceItemClickListener { _, position, enable ->
            val size = list.resourceListAdapter?.resourceList?.size ?: return@ResourceItemClickListener
            // Position p of n items maps to (p + 1) / n, so the first item is 1/n and never 0, and
            // the last is 1. For example, p 1 of 4 gives 0.5. If the list is not loaded, the
            // handler returns before this line.
            if (enable) editorContext.editor.updateCanvasBlur((position + 1f) / size, CommitLevel.DONE)
        })
        requireView().findViewById<TextView>(R.id.canvas_apply_all).setOnClickListener {
            // Applies the selected clip's canvas settings to all slots in one DONE commit.
            editorContext.editor.applyCanvasToAllSlots(CommitLevel.DONE)
        }
    }
}
