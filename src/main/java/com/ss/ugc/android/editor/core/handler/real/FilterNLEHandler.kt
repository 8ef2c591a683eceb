/*
 * Builds plain or composer filter segments from a FilterParam and attaches them either to the
 * selected slot or to a global filter slot. On a slot, filters are looked up by filterName: a name
 * already present has only its intensity, path and id changed in place. Global filters sit on a
 * FILTER track of their own, made through BaseNLEHandler.addGlobalFilterSlot. When the selected
 * slot already belongs to the model's filter tracks, its filters are replaced instead of a new
 * slot being added. Each apply call commits at the given level after editing.
 */
package com.ss.ugc.android.editor.core.handler.real

import com.bytedance.ies.nle.editor_jni.NLEFilter
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLEResourceNode
import com.bytedance.ies.nle.editor_jni.NLESegmentComposerFilter
import com.bytedance.ies.nle.editor_jni.NLESegmentFilter
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.core.IEditorContext
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.FilterParam
import com.ss.ugc.android.editor.core.filterTrackSlotList
import com.ss.ugc.android.editor.core.handler.IFilterNLEHandler
import com.ss.ugc.android.editor.core.utils.LiveDataBus

/**
 * Colour filters: on the selected slot (one filter of a name per slot, updated in place) or on
 * global filter slots, each on a filter track of its own.
 */
class FilterNLEHandler(editorContext: IEditorContext) : BaseNLEHandler(editorContext), IFilterNLEHandler {

    companion object {
        /**
         * The VE track tag given to each new global filter track.
         */
        const val GLOBAL_FILTER_TRACK = "track_global_filter"
    }

    /**
     * composer chooses both the segment class and the resource type: COMPOSER for composer
     * filters, NONE for plain ones. The same name goes on the resource node and on filterName,
     * which is the key applyToSlot passes to getFilterByName.
     */
    private fun filterSegment(param: FilterParam, composer: Boolean): NLESegmentFilter =
        (if (composer) NLESegmentComposerFilter() else NLESegmentFilter()).apply {
            effectSDKFilter = NLEResourceNode().apply {
                resourceFile = param.filterPath
                resourceId = param.filterId
                resourceName = param.filterName
                resourceType = if (composer) NLEResType.COMPOSER else NLEResType.NONE
            }
            intensity = param.intensity
            filterName = param.filterName
        }

    private fun applyToSlot(slot: NLETrackSlot, param: FilterParam, composer: Boolean) {
        // The lookup is by name only, so a plain and a composer filter with the same name count as
        // one filter.
        val filter = slot.getFilterByName(param.filterName)
        if (filter == null) {
            slot.addFilter(NLEFilter().apply { segment = filterSegment(param, composer) })
        } else {
            // An existing filter keeps its segment class, name and resource type; only intensity,
            // path and id change. For example, a composer filter updated through applyFilter stays
            // a composer filter.
            val segment = NLESegmentFilter.dynamicCast(filter.segment)
            segment.intensity = param.intensity
            segment.effectSDKFilter.resourceFile = param.filterPath
            segment.effectSDKFilter.resourceId = param.filterId
        }
    }

    override fun applyFilter(param: FilterParam, commitLevel: CommitLevel?): Boolean {
        // Returns false without committing when no slot is selected.
        val slot = selectedNleTrackSlot ?: return false
        applyToSlot(slot, param, false)
        executeCommit(commitLevel)
        return true
    }

    override fun applyComposerFilter(param: FilterParam, commitLevel: CommitLevel?): Boolean {
        val slot = selectedNleTrackSlot ?: return false
        applyToSlot(slot, param, true)
        executeCommit(commitLevel)
        return true
    }

    /**
     * Changes the selected global filter slot; with none selected, adds one on a track of its own from
     * the play position for three seconds (as a sticker is added) and selects it.
     */
    override fun applyGlobalFilter(param: FilterParam, commitLevel: CommitLevel?): Boolean {
        // Only a selected slot that is one of the model's filter-track slots counts. A selected
        // video clip does not, so a new global slot is added instead.
        val existing = selectedNleTrackSlot?.takeIf { it in nleModel.filterTrackSlotList() }
        if (existing != null) {
            // clearFilter removes every filter first, so afterwards the slot holds exactly the one
            // filter added next.
            existing.clearFilter()
            existing.addFilter(NLEFilter().apply { segment = filterSegment(param, false) })
            // Keeps the main segment's name in step with its filter, matching what
            // addGlobalFilterSlot set when the slot was made.
            NLESegmentFilter.dynamicCast(existing.mainSegment)?.filterName = param.filterName
            executeCommit(commitLevel)
            return true
        }
        val slot = addGlobalFilterSlot(param.filterName, GLOBAL_FILTER_TRACK)
        // The new slot carries the filter twice: as its main segment's name and as an attached
        // NLEFilter.
        slot.addFilter(NLEFilter().apply { segment = filterSegment(param, false) })
        executeCommit(commitLevel)
        // Only a newly added slot is posted on key_add_filter, and only after the commit. Updating
        // an existing global slot posts nothing.
        LiveDataBus.getInstance().with("key_add_filter", NLETrackSlot::class.java).value = slot
        return true
    }
}
