/*
 * Adds, replaces and deletes keyframes on the editor context's selected slot, and keeps the
 * selectKeyframe LiveData in step with them. Each change that adds or deletes ends in finish.
 * finish records the change as a done step or a plain commit, then posts a KeyframeUpdate with the
 * slot and play position (ms) when the context is an NLEEditorContext. adjustKeyFrame only prunes
 * keyframes and leaves committing to its caller.
 */
package com.ss.ugc.android.editor.core.api.impl

import androidx.lifecycle.MutableLiveData
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.ss.ugc.android.editor.core.IEditorContext
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.api.keyframe.IKeyframeEditor
import com.ss.ugc.android.editor.core.commit
import com.ss.ugc.android.editor.core.done
import com.ss.ugc.android.editor.core.event.KeyframeUpdate
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.nleTrackType
import java.util.concurrent.TimeUnit

/**
 * Keyframes of the selected slot. A keyframe is a copy of the slot taken at the play position; its
 * startTime is that position relative to the slot's start (µs).
 */
class DefaultKeyframeEditor(private val editorContext: IEditorContext) : IKeyframeEditor {

    override val selectKeyframe = MutableLiveData<NLETrackSlot?>()

    /**
     * Video and sticker slots take keyframes.
     */
    override fun isSupportKeyframe(slot: NLETrackSlot?): Boolean {
        slot ?: return false
        val type = editorContext.getNLEModel().getTrackBySlot(slot)?.nleTrackType() ?: return false
        return type == NLETrackType.VIDEO || type == NLETrackType.STICKER
    }

    override fun hasKeyframe(): Boolean = editorContext.selectedTrackSlot?.keyframes?.isNotEmpty() == true

    override fun addOrUpdateKeyframe(done: Boolean) {
        val slot = editorContext.selectedTrackSlot ?: return
        if (!isSupportKeyframe(slot)) return
        // The play position is in ms and slot times are in µs. At 2,500 ms with the slot starting
        // at 1,000,000 µs, the offset is 2,500,000 − 1,000,000 = 1,500,000 µs.
        val offset = TimeUnit.MILLISECONDS.toMicros(editorContext.player.curPosition()) - slot.startTime
        // A play head before the slot or past its end adds nothing; an offset equal to the
        // duration is still accepted.
        if (offset < 0 || offset > slot.duration) return
        // A keyframe already at this exact offset is removed first, so the new copy replaces it
        // instead of sitting beside it.
        slot.keyframes.firstOrNull { it.startTime == offset }?.let { slot.removeKeyframe(it) }
        // The keyframe is a deep copy of the slot as it stands now, so it captures the slot's
        // current values.
        val keyframe = NLETrackSlot.dynamicCast(slot.deepClone(true))
        keyframe.startTime = offset
        slot.addKeyframe(keyframe)
        selectKeyframe.value = keyframe
        finish(slot, done)
    }

    override fun deleteKeyframe(keyframe: NLETrackSlot) {
        val slot = editorContext.selectedTrackSlot ?: return
        slot.removeKeyframe(keyframe)
        // The selection is cleared only when the deleted keyframe was the selected one.
        if (selectKeyframe.value == keyframe) selectKeyframe.value = null
        finish(slot, true)
    }

    override fun adjustKeyFrame(slot: NLETrackSlot) {
        // Keyframes past the new duration are dropped and one exactly at the duration stays, the
        // same bound addOrUpdateKeyframe uses.
        slot.keyframes.filter { it.startTime > slot.duration }.forEach { slot.removeKeyframe(it) }
    }

    private fun finish(slot: NLETrackSlot, done: Boolean) {
        // done makes this one undoable step; commit only applies the change to the model.
        if (done) editorContext.done() else editorContext.commit()
        (editorContext as? NLEEditorContext)?.keyframeUpdate?.value =
            KeyframeUpdate(slot, editorContext.player.curPosition())
    }
}
