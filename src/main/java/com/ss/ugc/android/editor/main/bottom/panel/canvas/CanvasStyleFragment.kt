/*
 * Shows background images. The list's highlight comes from the style path the editor reports as
 * applied. A tap on an item with a path updates the canvas style with that path and resource id at
 * DONE level. The apply-all button copies the canvas to every slot.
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
 * The background images (panel "canvasstyle") for the selected clip's background, and "apply to
 * all".
 */
class CanvasStyleFragment : CKPanelFragment<CutViewModel>() {

    override fun getCoreLayoutId() = R.layout.btm_panel_canvas_list

    override fun provideEditorViewModel() = CutViewModel.get(requireActivity())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bottomBar.init(BottomBarConfig(title = getString(R.string.ck_canvas_style), onConfirmClick = { onConfirmClick() }))
        val list = requireView().findViewById<ResourceListView>(R.id.canvas_list)
        list.init(
            ResourceViewConfig.Builder()
                .panelKey("canvasstyle")
                .itemDecoration(FuncItemDecoration(20))
                .setSaveSelectedPositionGetter {
                    val path = editorContext.editor.getAppliedCanvasStylePath()
                    // Yields -1 when no style is applied or its path is not in the list, and this
                    // is not raised to 0, so nothing is highlighted; this list has no empty first
                    // item.
                    list.resourceListAdapter?.resourceList.orEmpty().indexOfFirst { path != null && it.path == path }
                }
                .build(),
            viewLifecycleOwner
        )
        list.setOnItemClickListener(ResourceItemClickListener { item, _, enable ->
            if (enable && item != null && item.path.isNotEmpty()) {
                // Items with an empty path are ignored, so a tap here never clears the style.
                editorContext.editor.updateCanvasStyle(item.path, item.resourceId, CommitLevel.DONE)
            }
        })
        requireView().findViewById<TextView>(R.id.canvas_apply_all).setOnClickListener {
            // Applies the selected clip's canvas settings to all slots in one DONE commit.
            editorContext.editor.applyCanvasToAllSlots(CommitLevel.DONE)
        }
    }
}
