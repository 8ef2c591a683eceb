/*
 * Shows the adjustment kinds in a resource list and, once an enabled item is tapped, a circular
 * slider ranged for that kind and set to its current intensity. Slider moves go to
 * AdjustViewModel.applyAdjust with fromFunction as the global flag: COMMIT while dragging and DONE
 * on release. The reset button clears every listed kind and then re-reads the slider. The adding
 * flag, fixed when the view is created, lets onDestroyView drop the selection of a global slot
 * that this panel's first change created.
 */
package com.ss.ugc.android.editor.main.bottom.panel.adjust

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ss.ugc.android.editor.base.resource.ResourceItem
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

/**
 * The adjustments (panel "adjust": brightness, contrast, ...) with a slider for the picked one
 * (-100..100 where the kind may go negative, else 0..100) and a reset of all of them. From the
 * function bar ([fromFunction]) they go on the selected global adjust slot, else on a new one; else on the selected clip.
 */
class AdjustFragment : CKPanelFragment<AdjustViewModel>() {

    /**
     * Must be set before onViewCreated, which reads it for adding; every later view-model call
     * passes it on as the global flag.
     */
    var fromFunction: Boolean = false

    /**
     * Null until an enabled item is tapped; slider events are ignored while it is null.
     */
    private var selectedItem: ResourceItem? = null
    // Add adjust (no adjust slot selected): the first change adds a slot, selected for the later ones
    private var adding = false

    /**
     * Looked up on each access through requireView, so it is only usable while the view exists.
     */
    private val seekBar: CircleSeekBar get() = requireView().findViewById(R.id.adjust_seek_bar)
    private val adjustList: ResourceListView get() = requireView().findViewById(R.id.adjust_list)

    override fun getCoreLayoutId() = R.layout.btm_panel_adjust

    override fun provideEditorViewModel() = AdjustViewModel.get(requireActivity())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bottomBar.init(BottomBarConfig(title = getString(R.string.ck_adjust), onConfirmClick = { onConfirmClick() }))
        // Computed once, before any change. When a global adjust slot is already selected, the
        // panel edits that slot and adding stays false.
        adding = fromFunction && !viewModel.globalSlotSelected(true)
        // Kept hidden until showSlider, so no value can be applied before an item is chosen.
        seekBar.visibility = View.INVISIBLE
        seekBar.setOnSliderChangeListener(object : OnSliderChangeListener {
            override fun onChange(value: Int) {
                // The slider's integer maps to an intensity by dividing by 100: -35 gives -0.35
                // and 80 gives 0.8.
                selectedItem?.let { viewModel.applyAdjust(it, value / 100f, fromFunction, CommitLevel.COMMIT) }
            }

            override fun onFreeze(value: Int) {
                selectedItem?.let { viewModel.applyAdjust(it, value / 100f, fromFunction, CommitLevel.DONE) }
            }
        })
        // The panel key falls back to "adjust" when resourceConfig or its adjustPanel is null.
        adjustList.init(
            ResourceViewConfig.Builder()
                .panelKey(resourceConfig?.adjustPanel ?: "adjust")
                .itemDecoration(FuncItemDecoration(20))
                .build(),
            viewLifecycleOwner
        )
        adjustList.setOnItemClickListener(ResourceItemClickListener { item, _, enable ->
            if (!enable || item == null) return@ResourceItemClickListener
            selectedItem = item
            showSlider(item)
        })
        requireView().findViewById<TextView>(R.id.adjust_reset).setOnClickListener {
            // An adapter that is not there yet gives an empty list. Afterwards the slider is
            // re-read, so it shows the reset value, which is 0 once the kind's filter is gone.
            viewModel.resetAdjust(adjustList.resourceListAdapter?.resourceList.orEmpty(), fromFunction)
            selectedItem?.let { showSlider(it) }
        }
    }

    override fun onDestroyView() {
        // This runs only in adding mode, and only if a global adjust slot is selected now, meaning
        // this panel's first change added one. A panel that opened on an existing slot leaves the
        // selection alone.
        if (adding && viewModel.globalSlotSelected(true)) viewModel.unselect()
        super.onDestroyView()
    }

    private fun showSlider(item: ResourceItem) {
        // Kinds that can go negative get -100..100; all others get 0..100.
        seekBar.setRange(if (item.isNegativeAdjust) -100 else 0, 100)
        // The intensity is scaled and truncated: 0.456 becomes 45.
        seekBar.currPosition = (viewModel.adjustIntensity(item, fromFunction) * 100).toInt()
        seekBar.visibility = View.VISIBLE
    }
}
