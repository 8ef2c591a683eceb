package com.ss.ugc.android.editor.main.bottom.panel.adjust

import androidx.fragment.app.FragmentActivity
import com.bytedance.ies.nle.editor_jni.NLESegmentFilter
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.base.resource.ResourceItem
import com.ss.ugc.android.editor.base.viewmodel.BaseEditorViewModel
import com.ss.ugc.android.editor.core.adjustTrackSlotList
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.AdjustParam
import com.ss.ugc.android.editor.core.api.params.FilterParam
import com.ss.ugc.android.editor.core.done
import com.ss.ugc.android.editor.core.event.SelectedTrackSlotEvent
import com.ss.ugc.android.editor.core.filterTrackSlotList
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.isFilterTrack
import com.ss.ugc.android.editor.core.setVariable
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory

/**
 * The filter and adjust panels' operations, over the core's filter and adjust operations: on the
 * selected clip, or (global) on the selected filter / adjust slot, else on one added. A clip's filter
 * is the one named [FILTER_NAME]; an adjustment is named after its kind (the item's resourceId).
 */
class AdjustViewModel(activity: FragmentActivity) : BaseEditorViewModel(activity) {

    companion object {
        const val FILTER_NAME = "filter"

        @JvmStatic
        fun get(activity: FragmentActivity): AdjustViewModel =
            EditViewModelFactory.viewModelProvider(activity).get(AdjustViewModel::class.java)
    }

    private val model get() = nleEditorContext.getNLEModel()

    private fun filterSlot(global: Boolean): NLETrackSlot? =
        nleEditorContext.selectedTrackSlot?.takeIf { !global || it in model.filterTrackSlotList() }

    private fun adjustSlot(global: Boolean): NLETrackSlot? =
        nleEditorContext.selectedTrackSlot?.takeIf { !global || it in model.adjustTrackSlotList() }

    /** Whether a global filter (or adjust) slot is selected: the panel changes it, else its first pick adds one. */
    fun globalSlotSelected(adjust: Boolean): Boolean = (if (adjust) adjustSlot(true) else filterSlot(true)) != null

    /** The panel that added a global slot lets it go on closing (Add filter / Add adjust adds again). */
    fun unselect() = nleEditorContext.setVariable("selected_track_slot_event", SelectedTrackSlotEvent(null, null))

    /** The filter now applied (global: the selected filter slot's), or null. */
    fun appliedFilter(global: Boolean): NLESegmentFilter? {
        val slot = filterSlot(global) ?: return null
        return (if (global) slot.filters.firstOrNull() else slot.getFilterByName(FILTER_NAME))?.segment
    }

    fun applyFilter(item: ResourceItem, intensity: Float, global: Boolean, commitLevel: CommitLevel): Boolean {
        val editor = nleEditorContext.editor
        return if (global) {
            editor.applyGlobalFilter(FilterParam(item.name, item.path, item.resourceId, intensity), commitLevel)
        } else {
            editor.applyFilter(FilterParam(FILTER_NAME, item.path, item.resourceId, intensity), commitLevel)
        }
    }

    /** Takes the filter off (global: removes the selected filter slot's track), as one step. */
    fun removeFilter(global: Boolean) {
        if (global) {
            val slot = filterSlot(true) ?: return
            model.getTrackBySlot(slot)?.let { model.removeTrack(it) }
        } else {
            val slot = filterSlot(false) ?: return
            slot.getFilterByName(FILTER_NAME)?.let { slot.removeFilter(it) } ?: return
        }
        nleEditorContext.done()
    }

    /** The intensity of the [item] adjustment now applied, 0 when none. */
    fun adjustIntensity(item: ResourceItem, global: Boolean): Float =
        adjustSlot(global)?.getFilterByName(item.resourceId)?.segment?.intensity ?: 0f

    fun applyAdjust(item: ResourceItem, intensity: Float, global: Boolean, commitLevel: CommitLevel): Boolean {
        val param = AdjustParam(item.resourceId, item.path, intensity, item.resourceId)
        val editor = nleEditorContext.editor
        return if (global) editor.applyGlobalAdjustFilter(param, commitLevel) else editor.applyAdjustFilter(param, commitLevel)
    }

    /** Removes all the [items] adjustments, as one step. */
    fun resetAdjust(items: List<ResourceItem>, global: Boolean) {
        val names = items.mapTo(HashSet()) { it.resourceId }
        if (global) nleEditorContext.editor.resetAllGlobalAdjustFilter(names)
        else nleEditorContext.editor.resetAllAdjustFilter(names)
    }

    /**
     * Deletes the selected global filter or adjust slot (and its track once empty), as one step.
     */
    fun delete() {
        val slot = nleEditorContext.selectedTrackSlot ?: return
        val track = model.getTrackBySlot(slot) ?: return
        if (!track.isFilterTrack()) return
        track.removeSlot(slot)
        if (track.slots.isEmpty()) model.removeTrack(track)
        nleEditorContext.setVariable("selected_track_slot_event", SelectedTrackSlotEvent(null, null))
        nleEditorContext.done()
    }
}
