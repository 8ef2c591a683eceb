/*
 * A selected track and slot, both nullable; isFromUser marks user-made selections.
 */
package com.ss.ugc.android.editor.core.event

import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot

data class SelectedTrackSlotEvent(
    val nleTrack: NLETrack?,
    val nleTrackSlot: NLETrackSlot?,
    val isFromUser: Boolean = false
)
