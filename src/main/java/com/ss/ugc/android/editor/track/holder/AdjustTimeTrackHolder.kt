/*
 * Registers itself with the cache on creation. On each refresh it lists the thumbnails its clips
 * need and reports the change against the previous list; each arrival redraws the whole track.
 * Only reloadVideoTrack replaces the clip list and then refreshes, while scrolling and scale
 * changes refresh after updating the view.
 */
package com.ss.ugc.android.editor.track.holder

import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.core.avgSpeed
import com.ss.ugc.android.editor.track.frame.CacheKey
import com.ss.ugc.android.editor.track.frame.FrameLoader
import com.ss.ugc.android.editor.track.frame.FrameRequest
import com.ss.ugc.android.editor.track.frame.PriorityFrame
import com.ss.ugc.android.editor.track.frame.RequestInfo
import com.ss.ugc.android.editor.track.frame.VideoFrameCache
import com.ss.ugc.android.editor.track.lite.AdjustTimeVideoTrack
import com.ss.ugc.android.editor.track.widget.TrackConfig

/**
 * Binds the time-range picker's video track to the thumbnail cache: the track's clips ask for a
 * thumbnail every TrackConfig.FRAME_DURATION of their time, and the track redraws as they arrive.
 */
class AdjustTimeTrackHolder(
    private val frameCache: VideoFrameCache,
    private val videoTrack: AdjustTimeVideoTrack
) : FrameRequest {

    private var slots: List<NLETrackSlot> = emptyList()
    /**
     * Holds the previous list, so the next call can report what was dropped and what was added;
     * equality covers every field of PriorityFrame.
     */
    private var last: Set<PriorityFrame> = emptySet()

    init {
        frameCache.addFrameRequest(this)
    }

    override fun getRequestFrames(): RequestInfo {
        val frames = LinkedHashSet<PriorityFrame>()
        slots.forEach { slot ->
            val video = NLESegmentVideo.dynamicCast(slot.mainSegment) ?: return@forEach
            val path = FrameLoader.getFrameLoadPath(slot)
            val modified = FrameLoader.getFileLastModifiedTime(path)
            val isImage = video.type == NLEResType.IMAGE
            if (isImage) {
                // An image needs one thumbnail, at time 0.
                frames += PriorityFrame(path, 0, 3, true, modified)
                return@forEach
            }
            val clipStart = (video.timeClipStart / 1000).toInt()
            val clipEnd = (video.timeClipEnd / 1000).toInt()
            // Asks for one thumbnail per step of file time, with a step of at least 1 ms so the
            // loop ends. With a 1500 ms step over 0..5000 ms, t = 0, 1500, 3000, 4500 asks for 0,
            // 1000, 3000, 4000 after rounding to the second, and rounded duplicates merge in the
            // set.
            val step = (TrackConfig.FRAME_DURATION * video.avgSpeed()).toInt().coerceAtLeast(1)
            var t = clipStart
            while (t < clipEnd) {
                frames += PriorityFrame(path, FrameLoader.accurateToSecond(t), 3, false, modified)
                t += step
            }
        }
        val info = RequestInfo((last - frames).toList(), (frames - last).toList(), frames.toList())
        last = frames
        return info
    }

    override fun onLoadFinished(key: CacheKey) = videoTrack.refreshAllSlotFrames()

    fun updateScrollX(scrollX: Int, playSeek: Boolean = false, scrolling: Boolean = false) {
        videoTrack.updateScrollX(scrollX)
        // While the user is scrolling, loading waits for the scroll to end unless the move is a
        // play seek.
        if (!scrolling || playSeek) frameCache.refresh()
    }

    /** the scale (TrackConfig) changed: the track and its thumbnails follow */
    @Suppress("UNUSED_PARAMETER")
    fun setScaleSize(scale: Float) {
        videoTrack.setScaleSize()
        videoTrack.requestLayout()
        frameCache.refresh()
    }

    /** shows the track's clips (afresh when [force]) at the scroll position (px) */
    fun reloadVideoTrack(track: NLETrack, force: Boolean, scrollX: Float) {
        val newSlots = track.sortedSlots
        // When the clip ids are the same and in the same order, nothing is reloaded unless forced.
        if (!force && newSlots.map { it.stringId } == slots.map { it.stringId }) return
        slots = newSlots
        videoTrack.setData(track, scrollX.toInt())
        frameCache.refresh()
    }

    fun setTimeClip(slot: NLETrackSlot) = videoTrack.setTimeClip(slot)
}
