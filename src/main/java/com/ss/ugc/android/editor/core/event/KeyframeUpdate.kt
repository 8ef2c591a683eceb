package com.ss.ugc.android.editor.core.event

import com.bytedance.ies.nle.editor_jni.NLETrackSlot

/**
 * Posted on the context's keyframeUpdateEvent when a slot's keyframes were added, changed or
 * removed.
 */
data class KeyframeUpdate(val slot: NLETrackSlot?, val position: Long = 0)
