/*
 * Works either on the selected clip or, when built with newInstance(true), globally. Taps and
 * slider moves both call AdjustViewModel.applyFilter with selectedItem and the slider value
 * divided by 100. Slider drags commit at COMMIT level, while releases and taps commit at DONE.
 * selectedItem is set by taps and also by savedPosition when the list restores its selection, so
 * the slider has an item to apply before any tap. In global mode with no filter slot selected on
 * entry, the panel unselects any filter slot that is selected when its view is destroyed.
 */
package com.ss.ugc.android.editor.main.bottom.panel.filter

import android.os.Bundle
import android.view.View
import com.ss.ugc.android.editor.base.resource.ResourceItem
import com.ss.ugc.android.editor.base.theme.resource.FirstNullItemConfig
import com.ss.ugc.android.editor.base.theme.resourcepanel.BottomBarConfig
import com.ss.ugc.android.editor.base.view.CircleSeekBar
import com.ss.ugc.android.editor.base.view.FuncItemDecoration
import com.ss.ugc.android.editor.base.view.OnSliderChangeListener
import com.ss.ugc.android.editor.components.base.CKPanelFragment
import com.ss.ugc.android.editor.components.base.resourceview.ResourceItemClickListener
import com.ss.ugc.android.editor.components.base.resourceview.ResourceListView
import com.ss.ugc.android.editor.components.base.resourceview.ResourceViewConfig
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.main.R
import com.ss.ugc.android.editor.main.bottom.panel.adjust.AdjustViewModel

/**
 * The filter list (panel "filter" of the resource provider, "none" first) with an intensity
 * slider: the pick goes on the selected clip, or (global) on the selected filter slot, else on a new one.
 */
class FilterFragment : CKPanelFragment<AdjustViewModel>() {

    companion object {
        private const val ARG_GLOBAL = "is_global_filter"
        /**
         * Slider value used when nothing is applied; 80 means an intensity of 0.8.
         */
        private const val DEFAULT_INTENSITY = 80

        @JvmStatic
        fun newInstance(isGlobalFilter: Boolean) = FilterFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_GLOBAL, isGlobalFilter) }
        }
    }

    /**
     * False when the fragment has no arguments.
     */
    private val isGlobal: Boolean get() = arguments?.getBoolean(ARG_GLOBAL) ?: false
    private var selectedItem: ResourceItem? = null
    // Add filter (no filter slot selected): the first pick adds a slot, selected for the later picks
    private var adding = false

    private val seekBar: CircleSeekBar get() = requireView().findViewById(R.id.filter_seek_bar)
    private val filterList: ResourceListView get() = requireView().findViewById(R.id.filter_list)

    override fun getCoreLayoutId() = R.layout.btm_panel_filter

    override fun provideEditorViewModel() = AdjustViewModel.get(requireActivity())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bottomBar.init(BottomBarConfig(title = getString(R.string.ck_filter), onConfirmClick = { onConfirmClick() }))
        // Must be read before any pick, because after the first pick a filter slot would be
        // selected.
        adding = isGlobal && !viewModel.globalSlotSelected(false)
        val applied = viewModel.appliedFilter(isGlobal)
        // Intensity is shown in hundredths and truncated, so 0.759 shows as 75.
        seekBar.currPosition = applied?.let { (it.intensity * 100).toInt() } ?: DEFAULT_INTENSITY
        // INVISIBLE rather than GONE, so the slider keeps its place in the layout.
        seekBar.visibility = if (applied == null) View.INVISIBLE else View.VISIBLE
        seekBar.setOnSliderChangeListener(object : OnSliderChangeListener {
            override fun onChange(value: Int) {
                // Slider moves are ignored until an item has been chosen or restored.
                selectedItem?.let { viewModel.applyFilter(it, value / 100f, isGlobal, CommitLevel.COMMIT) }
            }

            override fun onFreeze(value: Int) {
                selectedItem?.let { viewModel.applyFilter(it, value / 100f, isGlobal, CommitLevel.DONE) }
            }
        })
        filterList.init(
            ResourceViewConfig.Builder()
                .panelKey(resourceConfig?.filterPanel ?: "filter")
                .itemDecoration(FuncItemDecoration(20))
                .nullItemInFirstConfig(FirstNullItemConfig(isNeedFirstNull = true))
                .setSaveSelectedPositionGetter { savedPosition() }
                .build(),
            viewLifecycleOwner
        )
        filterList.setOnItemClickListener(ResourceItemClickListener { item, _, enable ->
            if (!enable) return@ResourceItemClickListener
            // The empty first item, or any item with an empty path, clears the filter and hides
            // the slider.
            if (item == null || item.path.isEmpty()) {
                selectedItem = null
                seekBar.visibility = View.INVISIBLE
                viewModel.removeFilter(isGlobal)
            } else {
                selectedItem = item
                seekBar.visibility = View.VISIBLE
                // A new pick keeps the slider's current intensity rather than resetting it.
                viewModel.applyFilter(item, seekBar.currPosition / 100f, isGlobal, CommitLevel.DONE)
            }
        })
    }

    override fun onDestroyView() {
        // Acts only when this visit began without a selected filter slot in global mode and one is
        // selected now.
        if (adding && viewModel.globalSlotSelected(false)) viewModel.unselect()
        super.onDestroyView()
    }

    /** The list position of the filter now applied (0, "none", without one). */
    private fun savedPosition(): Int {
        // Returns 0 when no filter is applied or the list is not loaded.
        val path = viewModel.appliedFilter(isGlobal)?.effectSDKFilter?.resourceFile ?: return 0
        val list = filterList.resourceListAdapter?.resourceList ?: return 0
        // Empty paths are skipped, so the empty first item never matches.
        val index = list.indexOfFirst { it.path.isNotEmpty() && it.path == path }
        // Only a real match restores selectedItem; 0 or -1 leave it unchanged.
        if (index > 0) selectedItem = list[index]
        // A path not found in the list (-1) becomes 0, the "none" item.
        return index.coerceAtLeast(0)
    }
}
