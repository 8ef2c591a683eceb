package com.ss.ugc.android.editor.track.fuctiontrack

import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType

/**
 * One row of the panel's sub-tracks: its place (layer), the engine's layer, kind and slots.
 */
data class TrackInfo(
    val layer: Int,
    val veLayer: Int,
    val trackType: NLETrackType,
    val slotList: List<NLETrackSlot>
)
