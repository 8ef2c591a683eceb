package com.ss.ugc.android.editor.core.handler.real

import com.bytedance.ies.nle.editor_jni.NLEFilter
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLEResourceNode
import com.bytedance.ies.nle.editor_jni.NLESegmentFilter
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.ss.ugc.android.editor.core.IEditorContext
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.AdjustParam
import com.ss.ugc.android.editor.core.done
import com.ss.ugc.android.editor.core.getVETrackType
import com.ss.ugc.android.editor.core.nleTrackType
import com.ss.ugc.android.editor.core.handler.IAdjustNLEHandler
import com.ss.ugc.android.editor.core.setVETrackType
import java.util.HashSet

/**
 * Adjustments (brightness, contrast, ...), each an ADJUST filter named after it: on the selected
 * slot, or on the global adjust track whose one slot spans the timeline.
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

    private fun globalTracks() = nleModel.tracks.filter {
        it.nleTrackType() == NLETrackType.FILTER && it.getVETrackType() == GLOBAL_ADJUST_TRACK
    }

    override fun applyAdjustFilter(param: AdjustParam, commitLevel: CommitLevel?): Boolean {
        val slot = selectedNleTrackSlot ?: return false
        applyToSlot(slot, param)
        executeCommit(commitLevel)
        return true
    }

    override fun applyGlobalAdjustFilter(param: AdjustParam, commitLevel: CommitLevel?): Boolean {
        val slot = globalTracks().firstOrNull()?.sortedSlots?.firstOrNull() ?: NLETrackSlot().apply {
            startTime = 0L
            endTime = nleModel.maxTargetEnd
            layer = nleModel.layerMax + 1
            mainSegment = NLESegmentFilter().apply { filterName = GLOBAL_ADJUST_TRACK }
            nleModel.addTrack(NLETrack().apply {
                mainTrack = false
                setVETrackType(GLOBAL_ADJUST_TRACK)
                trackType = NLETrackType.FILTER
                extraTrackType = NLETrackType.FILTER
            }.also { it.addSlot(this) })
        }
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
     * Removes the named adjustments from the global adjust track, and the track once it has none.
     */
    override fun resetAllGlobalAdjustFilter(adjustSet: HashSet<String>) {
        globalTracks().forEach { track ->
            track.slots.forEach { slot ->
                adjustSet.forEach { name -> slot.getFilterByName(name)?.let { slot.removeFilter(it) } }
            }
            if (track.slots.all { it.filters.isEmpty() }) nleModel.removeTrack(track)
        }
        editorContext.done()
    }
}
