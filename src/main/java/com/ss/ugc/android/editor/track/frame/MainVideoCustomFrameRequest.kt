/*
 * Works out which thumbnail frames the main video track should load for the current scroll
 * position, and hands a frame loader only the changes since the previous call. getRequestFrames
 * takes the visible time window from the track layout's scroll offset and screen width. It asks
 * getSegmentFrames for each video or image slot's prioritized frames and diffs them per slot
 * against lastRequests. The new result then replaces lastRequests. While a clip handle is dragged,
 * the caller sets clipIndex, clipSide and clipOffset, which shift neighbouring slots and widen the
 * clipped slot.
 */
package com.ss.ugc.android.editor.track.frame

import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.core.avgSpeed
import com.ss.ugc.android.editor.track.TrackSdk
import com.ss.ugc.android.editor.track.utils.SizeUtil
import com.ss.ugc.android.editor.track.widget.MultiCustomTrackLayout
import com.ss.ugc.android.editor.track.widget.TrackConfig
import kotlin.math.max
import kotlin.math.min

class MainVideoCustomFrameRequest(private val multiTrack: MultiCustomTrackLayout) :
    FrameRequest {


    companion object {
        /**
         * Both constants mark that no clip drag is in progress, so getSegmentFrames places slots
         * at their stored start times.
         */
        const val INVALID_CLIP_INDEX = -1
        const val INVALID_CLIP_SIDE = -1
    }


    /**
     * Side 0 shifts slots before clipIndex and extends the clipped slot's start backwards; any
     * other side shifts slots after it and extends its end.
     */
    var clipSide = INVALID_CLIP_SIDE
    var clipIndex = INVALID_CLIP_INDEX
    /**
     * Offset in pixels, converted to time by dividing by TrackConfig.PX_MS.
     */
    var clipOffset = 0f
    var slots: List<NLETrackSlot> = ArrayList()
    /**
     * Frames requested on the previous call, per slot; each call diffs against this and then
     * replaces it.
     */
    private var lastRequests: Map<NLETrackSlot, Set<PriorityFrame>> = LinkedHashMap()
    override fun getRequestFrames(): RequestInfo {
        // slots 为空时移除之前所有的请求
        if (slots.isEmpty()) {
            // With no slots, everything requested before is cancelled and nothing is added.
            val removed = lastRequests.values.flatten()
            lastRequests = LinkedHashMap()
            return RequestInfo(removed, emptyList(), emptyList())
        }
        val toRemove = LinkedHashSet<PriorityFrame>()
        val toAdd = LinkedHashSet<PriorityFrame>()
        val allPriorityItem = LinkedHashSet<PriorityFrame>()
        val newPriority: MutableMap<NLETrackSlot, Set<PriorityFrame>> = LinkedHashMap()
        val lastPriority: MutableMap<NLETrackSlot, Set<PriorityFrame>> =
            lastRequests.toMutableMap()

        val scrollX = multiTrack.getMyScrollX()
        val halfScreen = SizeUtil.getScreenWidth(TrackSdk.application) / 2

        // 算出当前可视区域的时间范围
        val viewStartTime = (scrollX - halfScreen) / TrackConfig.PX_MS
        val viewWithTime = 2 * halfScreen / TrackConfig.PX_MS

        // 每个预览帧的时长
        val theoreticalTimePerFrame = TrackConfig.THUMB_WIDTH.toFloat() / TrackConfig.PX_MS
        slots.forEachIndexed { i, slot ->
            if (slot.mainSegment.type == NLEResType.VIDEO
                || slot.mainSegment.type == NLEResType.IMAGE
            ) {
                val frames = getSegmentFrames(slot, i, viewStartTime, viewWithTime, theoreticalTimePerFrame)
                // Removing matched slots leaves in lastPriority only the slots that were dropped
                // or are no longer video or image; their frames are cancelled afterwards.
                val priorFrames = lastPriority.remove(slot)
                if (priorFrames == null) {
                    toAdd.addAll(frames)
                } else {
                    toRemove.addAll(priorFrames - frames)
                    toAdd.addAll(frames - priorFrames)
                }
                allPriorityItem.addAll(frames)
                newPriority[slot] = frames
            }
        }
        // Leftover slots from the previous call lose all their frames.
        lastPriority.values.forEach { frames -> toRemove.addAll(frames) }
        lastRequests = newPriority
        return RequestInfo(
            toRemove.toMutableList(),
            toAdd.toMutableList(),
            allPriorityItem.toMutableList()
        )
    }

    // 算出每个片段可预览的时间戳
    private fun getSegmentFrames(
        slot: NLETrackSlot,
        index: Int,
        viewStartTime: Float,
        viewWithTime: Float,
        theoreticalTimePerFrame: Float
    ): Set<PriorityFrame> {
        val slotStartTime: Float
        if (clipIndex != INVALID_CLIP_INDEX
            && (clipSide == 0 && index < clipIndex || clipSide == 1 && index > clipIndex)
        ) {
            // Slots on the shifted side of the dragged clip move by the drag offset.
            slotStartTime = slot.startTime / 1000 + clipOffset / TrackConfig.PX_MS
        } else {
            slotStartTime = (slot.startTime / 1000).toFloat()
        }
        var slotEndTime: Float = slot.duration / 1000 + slotStartTime
        val video = NLESegmentVideo.dynamicCast(slot.mainSegment)
        var clipStartTime = slotStartTime
        if (clipIndex == index) {
            if (clipSide == 0) {
                // When dragging the start handle, the range reaches back over the trimmed source
                // part, scaled by speed.
                clipStartTime = slotStartTime - video.timeClipStart / 1000 / video.avgSpeed()
            } else {
                slotEndTime = slotStartTime + video.duration / 1000
            }
        }
        // 限制在可视区域前后扩展的时间范围内
        val effectStartTime: Float = max(clipStartTime, viewStartTime - viewWithTime)
        val effectEndTime: Float = min(slotEndTime, viewStartTime + 2 * viewWithTime)

        // 当前时间片段可见区域内的缩略图帧的时间戳会被优先加载
        val filePath = FrameLoader.getFrameLoadPath(slot)
        val lastModified: Long = FrameLoader.getFileLastModifiedTime(filePath)
        val isImageType: Boolean = slot.mainSegment.type == NLEResType.IMAGE
        var timestamp = 0
        // Images keep timestamp 0; videos use the trim start rounded by accurateToSecond and
        // capped at the resource duration.
        if (!isImageType) {
            timestamp =
                FrameLoader.accurateToSecond((video.timeClipStart / 1000).toInt())
            // 时间戳不超过资源时长
            if (timestamp > video.resource.duration / 1000) {
                timestamp = (video.resource.duration / 1000).toInt()
            }
        }
        val priorityItems = mutableSetOf<PriorityFrame>()
        // A slot wholly outside the extended window still requests its first frame at priority 2.
        if (effectEndTime <= effectStartTime) {
            // 取首帧
            priorityItems.add(
                PriorityFrame(
                    filePath, timestamp,
                    2,
                    isImageType,
                    lastModified
                )
            )
            return priorityItems
        }
        val viewEnd = viewStartTime + viewWithTime
        if (isImageType) {
            // 图片只取一帧
            val middlePriority =
                !(effectStartTime <= viewStartTime && viewStartTime <= effectEndTime
                        || viewStartTime <= effectStartTime && effectStartTime <= viewEnd
                        || effectStartTime <= viewEnd && viewEnd <= effectEndTime)
            priorityItems.add(
                PriorityFrame(
                    video.resource.resourceFile,
                    timestamp,
                    if (middlePriority) 2 else 3,
                    true,
                    FrameLoader.getFileLastModifiedTime(video.resource.resourceFile)
                )
            )
        } else {
            // 从片段素材起点按每帧时长对齐，逐个取到 effectEndTime
            val timeStampTaskItems: MutableList<Float> = ArrayList()
            // Timeline position where source time 0 would fall, so frames line up on the source
            // grid.
            val frameStartTime =
                slotStartTime - video.timeClipStart / 1000 / video.avgSpeed()
            var frameTime = frameStartTime
            // Skip grid steps until the next one would reach effectStartTime, e.g. start 0, step
            // 500, effectStart 1200 gives 1000.
            while (frameTime + theoreticalTimePerFrame < effectStartTime) {
                frameTime += theoreticalTimePerFrame
            }
            timeStampTaskItems.add(frameTime)
            // Continuing the example with effectEnd 2600 adds 1500, 2000 and 2500.
            while (frameTime + theoreticalTimePerFrame <= effectEndTime) {
                frameTime += theoreticalTimePerFrame
                timeStampTaskItems.add(frameTime)
            }
            var middleFrameExist = false
            for (itemFrameTime in timeStampTaskItems) {
                val priority: Int
                val minimumValue: Float = itemFrameTime + theoreticalTimePerFrame
                val maximumValue: Float = itemFrameTime - theoreticalTimePerFrame
                // A frame is visible-priority when its span of one step either side touches the
                // visible window.
                val insideTimeRange = !(minimumValue < viewStartTime || maximumValue > viewEnd)
                if (insideTimeRange) {
                    priority = 3
                } else {
                    priority = 2
                }
                // Maps the timeline position back to source time by undoing the speed.
                val pos: Int =
                    ((itemFrameTime - frameStartTime) * video.avgSpeed()).toInt()
                var frameTimestamp = FrameLoader.accurateToSecond(pos)
                if (frameTimestamp > video.resource.duration / 1000) {
                    frameTimestamp = (video.resource.duration / 1000).toInt()
                }
                if (frameTimestamp == timestamp) {
                    middleFrameExist = true
                }
                priorityItems.add(
                    PriorityFrame(
                        filePath, frameTimestamp, priority,
                        (isImageType),
                        (lastModified)
                    )
                )
            }
            // 确保包含片段起始帧
            if (!middleFrameExist) {
                priorityItems.add(
                    PriorityFrame(filePath, timestamp, 2, false, lastModified)
                )
            }
        }
        return priorityItems
    }

    override fun onLoadFinished(key: CacheKey) {
        // Refreshes the slot frames once per tracked slot, so nothing is refreshed when there are
        // no outstanding requests; key is not used.
        lastRequests.forEach { (slot, psp)->
            multiTrack.refreshAllSlotFrames()
        }

    }
}
