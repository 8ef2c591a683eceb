package com.ss.ugc.android.editor.track.viewmodels

import com.bytedance.ies.nle.editor_jni.NLENode
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrackSlot

/**
 * Whether two versions of a video slot differ in what its thumbnails show: its file, clip range,
 * speed, length or animations.
 */
fun diffVideoTrack(oldSlot: NLETrackSlot, newSlot: NLETrackSlot): Boolean {
    val old = NLESegmentVideo.dynamicCast(oldSlot.mainSegment)
    val new = NLESegmentVideo.dynamicCast(newSlot.mainSegment)
    if (old == null || new == null) return (old == null) != (new == null)
    return old.avFile?.resourceFile != new.avFile?.resourceFile ||
        old.timeClipStart != new.timeClipStart || old.timeClipEnd != new.timeClipEnd ||
        old.absSpeed != new.absSpeed || old.rewind != new.rewind ||
        oldSlot.duration != newSlot.duration ||
        isNodeChanged(oldSlot.videoAnims, newSlot.videoAnims)
}

/**
 * Whether two lists of nodes differ: in size, or a node whose content (stringId) changed.
 */
fun isNodeChanged(oldNodes: List<NLENode>?, newNodes: List<NLENode>?): Boolean {
    val old = oldNodes.orEmpty()
    val new = newNodes.orEmpty()
    if (old.size != new.size) return true
    return old.indices.any { old[it].stringId != new[it].stringId }
}
