/*
 * Builds the mask list for the clip that is selected when the panel opens, and applies a tapped
 * mask through the editor at once. Opening and closing go through setPanelOpen, which switches the
 * preview's mask material on or off and sets the panel_operation_event variable, so onViewCreated
 * and onDestroyView must stay paired.
 */
package com.ss.ugc.android.editor.components.mask

import android.os.Bundle
import android.view.View
import com.ss.ugc.android.editor.base.resource.ResourceItem
import com.ss.ugc.android.editor.base.theme.resource.FirstNullItemConfig
import com.ss.ugc.android.editor.base.theme.resourcepanel.BottomBarConfig
import com.ss.ugc.android.editor.base.view.FuncItemDecoration
import com.ss.ugc.android.editor.bottom.viewmodel.CutViewModel
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.base.CKPanelFragment
import com.ss.ugc.android.editor.components.base.CKServiceProvider
import com.ss.ugc.android.editor.components.base.resourceview.ResourceItemClickListener
import com.ss.ugc.android.editor.components.base.resourceview.ResourceListView
import com.ss.ugc.android.editor.components.base.resourceview.ResourceViewConfig
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.MaskParam
import com.ss.ugc.android.editor.core.event.PanelEvent
import com.ss.ugc.android.editor.core.setVariable
import com.ss.ugc.android.editor.main.Constant

/**
 * The video mask panel: the "videomask" list ("none" first) for the selected clip. A tap puts that
 * mask on the clip, "none" takes it off. While the panel is open the preview's gestures on a masked
 * clip go to the mask material (the screen registers it as MATERIAL_TYPE_MASK), not to the video's.
 */
class VideoMaskFragment : CKPanelFragment<CutViewModel>() {

    /**
     * Looked up from the view on each access, so it is usable only between onCreateView and
     * onDestroyView.
     */
    private val maskList: ResourceListView get() = requireView().findViewById(R.id.video_mask_list)

    override fun getCoreLayoutId() = R.layout.btm_panel_video_mask

    override fun provideEditorViewModel() = CutViewModel.get(requireActivity())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bottomBar.init(BottomBarConfig(title = getString(R.string.ck_video_mask), onConfirmClick = { onConfirmClick() }))
        setPanelOpen(true)
        // The file of the first mask on the selected slot; null when nothing is selected or the
        // slot has no mask.
        val current = editorContext.selectedTrackSlot?.masks?.firstOrNull()?.segment?.resource?.resourceFile
        maskList.init(
            ResourceViewConfig.Builder()
                .panelKey("videomask")
                .itemDecoration(FuncItemDecoration(20))
                .nullItemInFirstConfig(FirstNullItemConfig(isNeedFirstNull = true))
                .setSaveSelectedPositionGetter {
                    // Preselects the row whose path matches that file, else row 0, the leading
                    // null item. With no mask, indexOfFirst gives -1, which is raised to 0.
                    maskList.resourceListAdapter?.resourceList.orEmpty()
                        .indexOfFirst { !current.isNullOrEmpty() && it.path == current }.coerceAtLeast(0)
                }
                .build(),
            viewLifecycleOwner
        )
        maskList.setOnItemClickListener(ResourceItemClickListener { item: ResourceItem?, _, enable ->
            if (!enable) return@ResourceItemClickListener
            // An item with an empty or missing path is sent with a null path, alongside its
            // resource id, at commit level DONE.
            editorContext.editor.mask(MaskParam(item?.path?.takeIf { it.isNotEmpty() }, item?.resourceId), CommitLevel.DONE)
        })
    }

    override fun onDestroyView() {
        // Closes the panel state before the base class tears down the view.
        setPanelOpen(false)
        super.onDestroyView()
    }

    private fun setPanelOpen(open: Boolean) {
        // Nothing happens to the material when the preview service, its panel or the mask material
        // is absent; the event variable is set regardless.
        CKServiceProvider.previewService?.previewPanel?.getMaterial<VideoMaskMaterial>(Constant.MATERIAL_TYPE_MASK)?.enable(open)
        editorContext.setVariable(
            "panel_operation_event",
            PanelEvent(PanelEvent.Panel.VIDEO_MASK, if (open) PanelEvent.State.OPEN else PanelEvent.State.CLOSE), true
        )
    }
}
