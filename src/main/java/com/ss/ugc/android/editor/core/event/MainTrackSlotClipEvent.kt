package com.ss.ugc.android.editor.core.event

import com.bytedance.ies.nle.editor_jni.NLETrackSlot

/**
 * A main-track slot was trimmed on the track panel: its new start and duration (ms) and the side
 * dragged (0 the left edge).
 */
data class MainTrackSlotClipEvent(val slot: NLETrackSlot, val start: Int, val duration: Int, val side: Int)
