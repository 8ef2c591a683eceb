/*
 * Asks to preview one animation type on a slot.
 */
package com.ss.ugc.android.editor.core.api.params

import com.bytedance.ies.nle.editor_jni.NLETrackSlot

data class PlayAnimParam(
    val animType: String,
    val slot: NLETrackSlot
)
