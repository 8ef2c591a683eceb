package com.ss.ugc.android.editor.core.event

import com.bytedance.ies.nle.editor_jni.NLETrackSlot

/**
 * A main-track slot was dragged from one place of the track to another.
 */
data class MainTrackSlotMoveEvent(val nleTrackSlot: NLETrackSlot, val fromIndex: Int, val toIndex: Int)
