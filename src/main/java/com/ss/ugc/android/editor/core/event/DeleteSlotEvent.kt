package com.ss.ugc.android.editor.core.event

import com.bytedance.ies.nle.editor_jni.NLETrackSlot

/**
 * A slot was removed from the model ("delete_slot_event").
 */
data class DeleteSlotEvent(val deletedSlot: NLETrackSlot?)
