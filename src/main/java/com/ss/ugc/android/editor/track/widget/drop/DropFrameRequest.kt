/*
 * Works out which frames the frame loader should fetch for the current tracks, and notifies
 * waiting callbacks when a frame finishes loading. Each getRequestFrames call turns every slot's
 * main segment into a PriorityFrame and diffs that set against the previous call's set held in
 * lastRequests. Callbacks added with addBlock stay registered until their onFinish returns true.
 */
package com.ss.ugc.android.editor.track.widget.drop

import com.bytedance.ies.nle.editor_jni.NLENode
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.ss.ugc.android.editor.base.utils.runOnUiThread
import com.ss.ugc.android.editor.track.frame.CacheKey
import com.ss.ugc.android.editor.track.frame.FrameLoader
import com.ss.ugc.android.editor.track.frame.FrameRequest
import com.ss.ugc.android.editor.track.frame.ILoadFinish
import com.ss.ugc.android.editor.track.frame.PriorityFrame
import com.ss.ugc.android.editor.track.frame.RequestInfo
import com.ss.ugc.android.editor.track.fuctiontrack.TrackInfo

class DropFrameRequest : FrameRequest {

    var tracks: List<TrackInfo>? = null

    private var lastRequests = mutableSetOf<PriorityFrame>()

    private val blockList = arrayListOf<ILoadFinish>()

    fun addBlock(block: ILoadFinish) {
        blockList.add(block)
    }

    fun clearBlock() {
        blockList.clear()
    }
    override fun getRequestFrames(): RequestInfo {
        val slots = tracks?.flatMap { it.slotList }

        // With no tracks, everything from the last call is reported as removed. lastRequests is
        // cleared, so those frames are reported as added once tracks are set again.
        if(slots == null) {
            val removed = lastRequests.toList()
            lastRequests = mutableSetOf()
            return RequestInfo(removed, emptyList(), emptyList())
        }

        val remove = mutableSetOf<PriorityFrame>()

        val add = mutableSetOf<PriorityFrame>()

        val keep = mutableSetOf<PriorityFrame>()

        val requestFrames = mutableSetOf<PriorityFrame>()

        for (nleTrackSlot in slots) {
            // dynamicCast is looked up by reflection and invoked with a null receiver on the main
            // segment; a null result gives an empty path and start 0.
            val segmentVideo = NLESegmentVideo::class.java
                .getMethod("dynamicCast", NLENode::class.java)
                .invoke(
                    null,
                    nleTrackSlot.mainSegment
                ) as NLESegmentVideo?

            val path = segmentVideo?.resource?.resourceFile ?: ""

            val isImageType = segmentVideo?.type == NLEResType.IMAGE
            // Image segments always request timestamp 0; video segments request timeClipStart
            // divided by 1000, passed through FrameLoader.accurateToSecond.
            val start = ((segmentVideo?.timeClipStart ?: 0L) / 1000).toInt()

            requestFrames.add(
                PriorityFrame(
                    path,
                    if(isImageType) 0 else FrameLoader.accurateToSecond(start),
                    3,
                    isImageType,
                    FrameLoader.getFileLastModifiedTime(path)
                )
            )
        }

        // add holds new frames, remove holds frames no longer requested, and keep holds the whole
        // current set, added ones included; e.g. last {A, B} and now {B, C} gives add {C}, remove
        // {A}, keep {B, C}.
        add.addAll(requestFrames.minus(lastRequests))

        remove.addAll(lastRequests.minus(requestFrames))

        keep.addAll(requestFrames)

        lastRequests = requestFrames
        return RequestInfo(remove.toList(), add.toList(), keep.toList())
    }

    override fun onLoadFinished(key: CacheKey) {
        if(blockList.isEmpty()) {
            return
        }
        // Callbacks run on the UI thread; those whose onFinish returns true are collected and
        // removed after the loop, so blockList is not changed while being iterated.
        runOnUiThread {
            val finishList: ArrayList<ILoadFinish> = arrayListOf()

            blockList.forEach {
                if(it.onFinish(key.path, key.timestamp)) {
                    finishList.add(it)
                }
            }
            blockList.removeAll(finishList)
        }
    }
}
