package com.ss.ugc.android.editor.core.event

import com.bytedance.ies.nle.editor_jni.NLETrackSlot

/**
 * A slot to select (null unselects); isFromMainTrack and index tell where it sits.
 */
data class SelectSlotEvent(
    val slot: NLETrackSlot?,
    val isFromMainTrack: Boolean = false,
    val index: Int = 0
)
