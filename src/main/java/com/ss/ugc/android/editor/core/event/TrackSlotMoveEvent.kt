package com.ss.ugc.android.editor.core.event

import com.bytedance.ies.nle.editor_jni.NLETrackSlot

/**
 * A slot of a sub track was dragged to another time or track (isInsert: into a new track between
 * two others).
 */
data class TrackSlotMoveEvent(
    val slot: NLETrackSlot,
    val fromTrackIndex: Int,
    val toTrackIndex: Int,
    val newStart: Long,
    val currPosition: Long,
    val newDuration: Long,
    val isInsert: Boolean
)
