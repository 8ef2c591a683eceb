package com.ss.ugc.android.editor.core.api.keyframe

import androidx.lifecycle.MutableLiveData
import com.bytedance.ies.nle.editor_jni.NLETrackSlot

/**
 * Keyframes of the selected slot: each keyframe is a copy of the slot's state at a time (its
 * startTime, relative to the slot).
 */
interface IKeyframeEditor {
    /** the keyframe under the play head, null when there is none */
    val selectKeyframe: MutableLiveData<NLETrackSlot?>

    fun isSupportKeyframe(slot: NLETrackSlot?): Boolean

    fun hasKeyframe(): Boolean

    /** adds a keyframe at the play position, or updates the one already there */
    fun addOrUpdateKeyframe(done: Boolean = false)

    fun deleteKeyframe(keyframe: NLETrackSlot)

    /** drops the keyframes that the slot's new length leaves outside it */
    fun adjustKeyFrame(slot: NLETrackSlot)
}
