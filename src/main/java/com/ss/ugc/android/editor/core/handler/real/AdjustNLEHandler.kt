package com.ss.ugc.android.editor.core.handler.real

import com.bytedance.ies.nle.editor_jni.NLEFilter
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLEResourceNode
import com.bytedance.ies.nle.editor_jni.NLESegmentFilter
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.core.IEditorContext
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.AdjustParam
import com.ss.ugc.android.editor.core.adjustTrackSlotList
import com.ss.ugc.android.editor.core.done
import com.ss.ugc.android.editor.core.handler.IAdjustNLEHandler
import java.util.HashSet

/**
 * Adjustments (brightness, contrast, ...), each an ADJUST filter named after it: on the selected
 * slot, or on global adjust slots, each on an adjust track of its own.
 */
class AdjustNLEHandler(editorContext: IEditorContext) : BaseNLEHandler(editorContext), IAdjustNLEHandler {

    companion object {
        const val GLOBAL_ADJUST_TRACK = "track_global_adjust"
    }

    private fun applyToSlot(slot: NLETrackSlot, param: AdjustParam) {
        val filter = slot.getFilterByName(param.filterName)
        if (filter != null) {
            val segment = NLESegmentFilter.dynamicCast(filter.segment)
            segment.intensity = param.intensity
            segment.effectSDKFilter.resourceFile = param.filterPath
            return
        }
        slot.addFilter(NLEFilter().apply {
            segment = NLESegmentFilter().apply {
                effectSDKFilter = NLEResourceNode().apply {
                    resourceFile = param.filterPath
                    resourceId = param.filterId
                    resourceName = param.filterName
                    resourceType = NLEResType.ADJUST
                }
                intensity = param.intensity
                filterName = param.filterName
            }
        })
    }

    private fun selectedGlobalSlot() = selectedNleTrackSlot?.takeIf { it in nleModel.adjustTrackSlotList() }

    override fun applyAdjustFilter(param: AdjustParam, commitLevel: CommitLevel?): Boolean {
        val slot = selectedNleTrackSlot ?: return false
        applyToSlot(slot, param)
        executeCommit(commitLevel)
        return true
    }

    /**
     * Changes the selected global adjust slot; with none selected, adds one on a track of its own from
     * the play position for three seconds (as a sticker is added) and selects it.
     */
    override fun applyGlobalAdjustFilter(param: AdjustParam, commitLevel: CommitLevel?): Boolean {
        val slot = selectedGlobalSlot() ?: addGlobalFilterSlot(GLOBAL_ADJUST_TRACK, GLOBAL_ADJUST_TRACK)
        applyToSlot(slot, param)
        executeCommit(commitLevel)
        return true
    }

    /**
     * Removes the named adjustments from the selected slot, as one step.
     */
    override fun resetAllAdjustFilter(adjustSet: HashSet<String>) {
        val slot = selectedNleTrackSlot ?: return
        adjustSet.forEach { name -> slot.getFilterByName(name)?.let { slot.removeFilter(it) } }
        editorContext.done()
    }

    /**
     * Removes the named adjustments from the selected global adjust slot, and its track once it has none.
     */
    override fun resetAllGlobalAdjustFilter(adjustSet: HashSet<String>) {
        val slot = selectedGlobalSlot() ?: return
        adjustSet.forEach { name -> slot.getFilterByName(name)?.let { slot.removeFilter(it) } }
        if (slot.filters.isEmpty()) nleModel.getTrackBySlot(slot)?.let { nleModel.removeTrack(it) }
        editorContext.done()
    }
}
