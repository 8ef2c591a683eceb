package com.ss.ugc.android.editor.core.event

import com.bytedance.ies.nle.editor_jni.NLETrackSlot

/**
 * A sticker slot to select on the preview and the track panel ("select_sticker_event").
 */
data class SelectStickerEvent(val slot: NLETrackSlot?)
