/*
 * Shows where the selected video effect can apply, as a horizontal list, and moves the effect with
 * VideoEffectViewModel.applyTo when an item is tapped. The items and the highlighted target are
 * read from the view model once, when the view is created.
 */
package com.ss.ugc.android.editor.main.bottom.panel.videoeffect

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.ugc.android.editor.base.theme.resourcepanel.BottomBarConfig
import com.ss.ugc.android.editor.components.base.CKPanelFragment
import com.ss.ugc.android.editor.main.R

/**
 * Where the selected video effect applies (everything, the main video, a picture in picture): a
 * tap moves it there.
 */
class EffectApplyFragment : CKPanelFragment<VideoEffectViewModel>() {

    override fun getCoreLayoutId() = R.layout.btm_panel_video_effect_apply

    override fun provideEditorViewModel() = VideoEffectViewModel.get(requireActivity())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bottomBar.init(BottomBarConfig(title = getString(R.string.ck_applied_range), onConfirmClick = { onConfirmClick() }))
        val adapter = EffectRVAdapter(requireContext(), object : EffectRVAdapter.OnItemClickListener {
            override fun onItemClick(applyItem: EffectApplyItem) {
                viewModel.applyTo(applyItem)
            }
        })
        adapter.setFilterList(viewModel.applyItems())
        // appliedItem gives the item whose track owns the effect, the first (global) item when
        // none matches, or null when no effect is selected.
        adapter.appliedEffectItem = viewModel.appliedItem()
        view.findViewById<RecyclerView>(R.id.effect_apply_list).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            this.adapter = adapter
        }
    }
}
