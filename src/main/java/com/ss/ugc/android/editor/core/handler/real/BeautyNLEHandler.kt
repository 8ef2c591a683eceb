/*
 * Applies beauty filters to an NLE editing model, either on the currently selected track slot or
 * globally on a track marked "track_beauty_filter". Each apply method first looks for an existing
 * filter with the same name and updates it in place. Otherwise it builds a new filter, and in the
 * global cases also a new track and a slot spanning the whole model, and adds it. Every path that
 * returns true ends with executeCommit at the caller's commit level, and the global paths that
 * create a slot then post that slot on the "key_add_filter" LiveDataBus channel. Composer beauty
 * reads its effect tags from a JSON string in the param's extra field.
 */
package com.ss.ugc.android.editor.core.handler.real

import com.bytedance.ies.nle.editor_jni.NLEFilter
import com.bytedance.ies.nle.editor_jni.NLEResTag
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLEResourceNode
import com.bytedance.ies.nle.editor_jni.NLESegmentComposerFilter
import com.bytedance.ies.nle.editor_jni.NLESegmentFilter
import com.bytedance.ies.nle.editor_jni.NLEStringFloatPair
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.bytedance.ies.nle.editor_jni.VecString
import com.google.gson.JsonParser
import com.ss.ugc.android.editor.core.IEditorContext
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.FilterParam
import com.ss.ugc.android.editor.core.getVETrackType
import com.ss.ugc.android.editor.core.handler.IBeautyNLEHandler
import com.ss.ugc.android.editor.core.setVETrackType
import com.ss.ugc.android.editor.core.utils.LiveDataBus

class BeautyNLEHandler(editorContext: IEditorContext) : BaseNLEHandler(editorContext), IBeautyNLEHandler {

    override fun applyBeautyFilter(param: FilterParam, commitLevel: CommitLevel?) : Boolean {
        // Returns false with no change when no track or no slot is selected; the track value is
        // only checked for null and not used afterwards.
        selectedNleTrack ?: return false
        val selectedTrackSlot = selectedNleTrackSlot ?: return false

        // Filters are matched by name, so applying the same filterName twice updates one filter
        // instead of stacking a second one on the slot.
        var filter = selectedTrackSlot.getFilterByName(param.filterName)
        if (filter == null) {
            filter = NLEFilter().apply {
                segment = NLESegmentFilter().apply {
                    effectSDKFilter = NLEResourceNode().apply {
                        resourceFile = param.filterPath
                        resourceId = param.filterId
                        resourceType = NLEResType.BEAUTY
                        resourceTag = NLEResTag.AMAZING
                    }
                    intensity = param.intensity
                    filterName = param.filterName
                }
            }
            selectedTrackSlot.addFilter(filter)
            executeCommit(commitLevel)
            return true
        }
        // On update only intensity, path and id change; the filter name, resource type and tag
        // stay as they were first created.
        filter.segment.intensity = param.intensity
        filter.segment.effectSDKFilter.resourceFile = param.filterPath
        filter.segment.effectSDKFilter.resourceId = param.filterId
        executeCommit(commitLevel)
        return true

    }

    override fun applyGlobalBeautyFilter(param: FilterParam, commitLevel: CommitLevel?): Boolean {
        // Beauty tracks are FILTER tracks whose VE track type is "track_beauty_filter", the same
        // marker this method sets on the track it creates below.
        val beautyTracks = nleModel.tracks.filter {
            it.trackType == NLETrackType.FILTER &&
            it.getVETrackType() == "track_beauty_filter"
        }

        beautyTracks.forEach { track ->
            // find the slot holding a filter with this name
            track.sortedSlots.forEach {
                // Slots without a matching filter are skipped, while the plain return below leaves
                // the whole method at the first match, so at most one filter across all beauty
                // tracks is updated.
                val filter = it.getFilterByName(param.filterName) ?: return@forEach
                filter.segment.intensity = param.intensity
                filter.segment.effectSDKFilter.resourceFile = param.filterPath
                filter.segment.effectSDKFilter.resourceId = param.filterId
                // The slot's main segment is renamed too, when it is a filter segment, so that it
                // stays in step with the filter's name.
                NLESegmentFilter.dynamicCast(it.mainSegment)?.filterName = param.filterName
                executeCommit(commitLevel)
                return true
            }
        }

        // Reached only when no beauty track holds a filter of this name; a new non-main track is
        // then created even if other beauty tracks already exist.
        val beautyTrack = NLETrack().apply {
            this.mainTrack = false
            setVETrackType("track_beauty_filter")
        }
        val beautySlot = NLETrackSlot().apply {
            this.startTime = 0L
            // The slot spans from 0 to maxTargetEnd, and layerMax + 1 places it above every
            // existing layer; for example, layerMax 3 gives layer 4.
            this.endTime = nleModel.maxTargetEnd
            this.layer = nleModel.layerMax + 1
            this.mainSegment = NLESegmentFilter().apply { filterName = param.filterName }
            val filter = NLEFilter().apply {
                this.segment = NLESegmentFilter().apply {
                    effectSDKFilter = NLEResourceNode().apply {
                        resourceFile = param.filterPath
                        resourceId = param.filterId
                        resourceType = NLEResType.BEAUTY
                        resourceTag = NLEResTag.AMAZING
                    }
                    intensity = param.intensity
                    filterName = param.filterName
                }
            }
            addFilter(filter)
        }

        beautyTrack.addSlot(beautySlot)
        nleModel.addTrack(beautyTrack)
        executeCommit(commitLevel)

        // notify that a filter slot was added
        LiveDataBus.getInstance().with("key_add_filter", NLETrackSlot::class.java).value = beautySlot
        return true
    }

    override fun applyGlobalComposerBeautyFilter(param: FilterParam,commitLevel: CommitLevel?): Boolean {

        // tagList is null when extra is null or cannot be parsed, and then no key-value pair is
        // added or updated.
        val tagList = param.extra?.run { getBeautyResourceNodes(this) }

        val beautyTracks = nleModel.tracks.filter {
            it.trackType == NLETrackType.FILTER &&
                    it.getVETrackType() == "track_beauty_filter"
        }

        beautyTracks.forEach { track ->
            // find the slot holding a filter with this name
            track.sortedSlots.forEach {
                val filter = it.getFilterByName(param.filterName) ?: return@forEach
                // Only composer segments change: each stored pair whose key matches a tag gets the
                // new intensity. With pairs a=0.2 and b=0.5, tags [a] and intensity 0.8, the
                // result is a=0.8 and b=0.5. Path and id are not updated here, and the commit and
                // true result happen even when the segment is not a composer segment.
                NLESegmentComposerFilter.dynamicCast(filter.segment)?.run {
                    effectNodeKeyValuePairs.forEach { pair ->
                        tagList?.forEach { tag ->
                            if (pair.first == tag) {
                                pair.second = param.intensity
                            }
                        }
                    }
                }
                executeCommit(commitLevel)
                return true
            }
        }

        val beautyTrack = NLETrack().apply {
            this.mainTrack = false
            setVETrackType("track_beauty_filter")
        }
        val beautySlot = NLETrackSlot().apply {
            this.startTime = 0L
            this.endTime = nleModel.maxTargetEnd
            this.layer = nleModel.layerMax + 1
            this.mainSegment = NLESegmentFilter().apply { filterName = param.filterName }
            val filter = NLEFilter().apply {
                this.segment = (NLESegmentComposerFilter().apply {
                    // One pair is added per tag, and all of them start at the same intensity.
                    tagList?.forEach { tag ->
                        val pair = NLEStringFloatPair().apply {
                            first = tag
                            second = param.intensity
                        }
                        addEffectNodeKeyValuePair(pair)
                    }
                    // effectTags holds the whole raw extra string as a single entry, or an empty
                    // string when extra is null.
                    this.effectTags = VecString(arrayOf(param.extra ?: ""))
                    this.effectSDKFilter = NLEResourceNode().apply {
                        resourceFile = param.filterPath
                        resourceId = param.filterId
                        this.resourceName = param.filterName
                        // Composer filters get type COMPOSER and a resource name, but no resource
                        // tag, unlike the BEAUTY filters above.
                        resourceType = NLEResType.COMPOSER
                    }
                    filterName = param.filterName
                })
            }
            addFilter(filter)
        }

        beautyTrack.addSlot(beautySlot)
        nleModel.addTrack(beautyTrack)
        executeCommit(commitLevel)

        // notify that a filter slot was added
        LiveDataBus.getInstance().with("key_add_filter", NLETrackSlot::class.java).value = beautySlot
        return true
    }

    // "beautify" holds a JSON string whose "items" each carry a "tag"
    private fun getBeautyResourceNodes(extra: String): List<String>? {
        return getTags(extra)
    }

    private fun getTags(extra: String): List<String>? {
        return try {
            val objects = mutableListOf<String>()
            val extraJosn = JsonParser().parse(extra).asJsonObject
            // The value of "beautify" is itself a JSON string, so it is parsed a second time; for
            // example, {"beautify":"{\"items\":[{\"tag\":\"x\"}]}"} yields ["x"].
            val array = JsonParser().parse(extraJosn.get("beautify").asString).asJsonObject.asJsonObject.get("items").asJsonArray
            for (element in array) {
                val tag = element.asJsonObject.get("tag").asString
                objects.add(tag)
            }
            objects
        } catch (e: Exception) {
            null
        }
    }
}
