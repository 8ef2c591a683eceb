/*
 * Reads the boundary's current transition once, when the view is created, from the end transition
 * of the pre-transition slot. That value seeds both the slider and the saved position. The slider
 * counts steps of 0.1 s in the range 1 to 20. param() builds the request from an item, the step
 * count and selectedPosition, and it is used both for a tap and for apply-to-all. selectedItem and
 * selectedPosition are set by the saved-position getter and by taps, and a slider release sends a
 * new duration only while selectedItem is non-null.
 */
package com.ss.ugc.android.editor.main.bottom.panel.filter

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ss.ugc.android.editor.base.resource.ResourceItem
import com.ss.ugc.android.editor.base.theme.resource.FirstNullItemConfig
import com.ss.ugc.android.editor.base.theme.resourcepanel.BottomBarConfig
import com.ss.ugc.android.editor.base.view.CircleSeekBar
import com.ss.ugc.android.editor.base.view.FuncItemDecoration
import com.ss.ugc.android.editor.base.view.OnSliderChangeListener
import com.ss.ugc.android.editor.bottom.viewmodel.CutViewModel
import com.ss.ugc.android.editor.components.base.CKPanelFragment
import com.ss.ugc.android.editor.components.base.resourceview.ResourceItemClickListener
import com.ss.ugc.android.editor.components.base.resourceview.ResourceListView
import com.ss.ugc.android.editor.components.base.resourceview.ResourceViewConfig
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.TransitionParam
import com.ss.ugc.android.editor.main.R

/**
 * The transition list (panel "transition", "none" first) for the clip boundary the track panel
 * picked, with its duration (0.1 to 2 s) and "apply to all".
 */
class TransitionFragment : CKPanelFragment<CutViewModel>() {

    companion object {
        /**
         * One slider step in microseconds, 0.1 s; for example, 5 steps give 500000.
         */
        private const val STEP_US = 100_000L
    }

    private var selectedItem: ResourceItem? = null
    private var selectedPosition = 0

    private val seekBar: CircleSeekBar get() = requireView().findViewById(R.id.transition_seek_bar)
    private val transitionList: ResourceListView get() = requireView().findViewById(R.id.transition_list)

    override fun getCoreLayoutId() = R.layout.btm_panel_transition

    override fun provideEditorViewModel() = CutViewModel.get(requireActivity())

    /**
     * A null item is sent as an empty path and empty resource id, which the tap handler uses for
     * "none", with the duration still taken from the step count.
     */
    private fun param(item: ResourceItem?, steps: Int) = TransitionParam(
        item?.path ?: "", steps * STEP_US, item?.resourceId ?: "",
        position = selectedPosition, transitionName = item?.name
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bottomBar.init(BottomBarConfig(title = getString(R.string.ck_transition), onConfirmClick = { onConfirmClick() }))
        // Captured once here; the saved-position getter below keeps matching against this value.
        val current = editorContext.editor.getPreTransitionSlot()?.endTransition
        seekBar.setRange(1, 20)
        // The duration is divided into whole steps and truncated, so 750000 µs gives 7 (0.7 s).
        // With no transition the slider starts at 5 (0.5 s).
        seekBar.currPosition = current?.let { (it.transitionDuration / STEP_US).toInt() } ?: 5
        seekBar.setOnSliderChangeListener(object : OnSliderChangeListener {
            override fun onChange(value: Int) {}

            override fun onFreeze(value: Int) {
                // With "none" or nothing chosen, moving the slider sends nothing.
                if (selectedItem != null) editorContext.editor.updateTransitionDuration(value * STEP_US, CommitLevel.DONE)
            }

            // Label in seconds; for example, 7 shows as "0.7s".
            override fun getShowText(value: Int): String = "${value / 10f}s"
        })
        transitionList.init(
            ResourceViewConfig.Builder()
                .panelKey(resourceConfig?.transitionPanel ?: "transition")
                .itemDecoration(FuncItemDecoration(20))
                .nullItemInFirstConfig(FirstNullItemConfig(isNeedFirstNull = true))
                .setSaveSelectedPositionGetter {
                    val path = current?.effectSDKTransition?.resourceFile
                    val list = transitionList.resourceListAdapter?.resourceList.orEmpty()
                    // With no path or no match the result is 0, the "none" item. The result also
                    // seeds selectedPosition, and selectedItem only for a real match.
                    list.indexOfFirst { !path.isNullOrEmpty() && it.path == path }.coerceAtLeast(0)
                        .also { selectedPosition = it; if (it > 0) selectedItem = list[it] }
                }
                .build(),
            viewLifecycleOwner
        )
        transitionList.setOnItemClickListener(ResourceItemClickListener { item, position, enable ->
            if (!enable) return@ResourceItemClickListener
            // Stored before param() reads it.
            selectedPosition = position
            // An item with an empty path counts as "none" and becomes null, so param() sends an
            // empty path.
            selectedItem = item?.takeIf { it.path.isNotEmpty() }
            editorContext.editor.applyTransition(param(selectedItem, seekBar.currPosition), CommitLevel.DONE)
        })
        requireView().findViewById<TextView>(R.id.transition_apply_all).setOnClickListener {
            // Uses the last selection and the current slider value, so an untouched panel sends
            // the transition it opened with.
            editorContext.editor.applyToAll(param(selectedItem, seekBar.currPosition), CommitLevel.DONE)
        }
    }
}
