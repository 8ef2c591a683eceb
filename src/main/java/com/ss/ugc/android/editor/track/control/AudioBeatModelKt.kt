/*
 * Reads a slot's stored beat mode string and maps it to the matching AudioBeatModel, falling back
 * to NONE when it is absent, empty or unrecognised.
 */
@file:JvmName("AudioBeatModelKt")

package com.ss.ugc.android.editor.track.control

import com.bytedance.ies.nle.editor_jni.NLETrackSlot

fun NLETrackSlot.getAudioBeatModel(): AudioBeatModel {
    val modelIndex = getExtra("kDVEAutoBeatsPointModeKey")
    return if (modelIndex.isNullOrEmpty())
        AudioBeatModel.NONE
    else
        AudioBeatModel.values().firstOrNull() {
            it.value == modelIndex
        } ?: AudioBeatModel.NONE
}
