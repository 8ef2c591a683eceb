package com.ss.ugc.android.editor.core.event

import com.bytedance.ies.nle.editor_jni.NLETrackSlot

/**
 * The two slots either side of a clicked transition.
 */
data class TransitionTrackSlotClickEvent(
    val nleTrackSlot: NLETrackSlot?,
    val nextSegment: NLETrackSlot?
)
