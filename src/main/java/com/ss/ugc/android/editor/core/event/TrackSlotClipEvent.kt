package com.ss.ugc.android.editor.core.event

import com.bytedance.ies.nle.editor_jni.NLETrackSlot

/**
 * A slot of a sub track was trimmed: the shift of its start and its new duration (µs).
 */
data class TrackSlotClipEvent(val slot: NLETrackSlot, val startDiff: Long, val duration: Long)
