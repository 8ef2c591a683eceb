package com.ss.ugc.android.editor.main.bottom.panel.audio

import androidx.fragment.app.FragmentActivity
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.ss.ugc.android.editor.base.viewmodel.BaseEditorViewModel
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.done
import com.ss.ugc.android.editor.core.event.SelectedTrackSlotEvent
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.nleTrackType
import com.ss.ugc.android.editor.core.setVETrackType
import com.ss.ugc.android.editor.core.setVariable
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory
import java.util.concurrent.TimeUnit

/**
 * Edits of the selected audio slot (times in µs): copy, split at the play position, delete, fades.
 */
class AudioViewModel(activity: FragmentActivity) : BaseEditorViewModel(activity) {

    /** The selected slot when it holds audio (a video segment is an audio segment too). */
    val audioSlot: NLETrackSlot?
        get() = nleEditorContext.selectedTrackSlot?.takeIf { NLESegmentVideo.dynamicCast(it.mainSegment) == null && NLESegmentAudio.dynamicCast(it.mainSegment) != null }

    private fun playPosition() = TimeUnit.MILLISECONDS.toMicros(nleEditorContext.player.curPosition())

    /**
     * Puts a copy of the selected audio right after it, on the first audio layer free at that
     * time (as added audio is placed), and selects it.
     */
    fun copySlot(): NLETrackSlot? {
        val slot = audioSlot ?: return null
        val model = nleEditorContext.getNLEModel()
        val copy = NLETrackSlot.dynamicCast(slot.deepClone(true))
        copy.startTime = slot.endTime
        copy.endTime = slot.endTime + slot.duration
        val layer = nleEditorContext.editor.genAddAudioLayer(copy.startTime)
        val track = model.tracks.firstOrNull {
            !it.mainTrack && it.nleTrackType() == NLETrackType.AUDIO && it.layer == layer && it.getExtra("AudioTrackType") != "ORIGIN"
        } ?: NLETrack().apply {
            mainTrack = false
            this.layer = layer
            setVETrackType("audio")
            extraTrackType = NLETrackType.AUDIO
            model.addTrack(this)
        }
        track.addSlot(copy)
        select(copy)
        nleEditorContext.done()
        return copy
    }

    /**
     * Cuts the selected audio at the play position; the second part stays on the same track and is
     * selected.
     */
    fun splitSlot(): Boolean {
        val slot = audioSlot ?: return false
        val track = nleEditorContext.getNLEModel().getTrackBySlot(slot) ?: return false
        val position = playPosition()
        if (position <= slot.startTime || position >= slot.endTime) return false
        val segment = NLESegmentAudio.dynamicCast(slot.mainSegment)
        val cut = segment.timeClipStart + ((position - slot.startTime) * segment.absSpeed).toLong()
        val second = NLETrackSlot.dynamicCast(slot.deepClone(true))
        NLESegmentAudio.dynamicCast(second.mainSegment).apply {
            timeClipStart = cut
            fadeInLength = 0
        }
        second.startTime = position
        second.endTime = slot.endTime
        segment.timeClipEnd = cut
        segment.fadeOutLength = 0
        slot.endTime = position
        track.addSlot(second)
        select(second)
        nleEditorContext.done()
        return true
    }

    /**
     * Deletes the selected audio; false when nothing audio is selected.
     */
    fun deleteAudio(commitLevel: CommitLevel? = CommitLevel.DONE): Boolean {
        audioSlot ?: return false
        val (track, _) = nleEditorContext.editor.deleteAudioTrack(null, commitLevel)
        if (track == null) return false
        nleEditorContext.setVariable("selected_track_slot_event", SelectedTrackSlotEvent(null, null))
        return true
    }

    /** The selected audio's fade in and fade out lengths (µs). */
    fun fades(): Pair<Long, Long> =
        audioSlot?.let { NLESegmentAudio.dynamicCast(it.mainSegment) }?.let { it.fadeInLength to it.fadeOutLength } ?: (0L to 0L)

    /**
     * Sets the fades of the selected audio; each is kept within the slot's length.
     */
    fun updateFade(fadeIn: Long, fadeOut: Long, commitLevel: CommitLevel? = CommitLevel.DONE) {
        val slot = audioSlot ?: return
        NLESegmentAudio.dynamicCast(slot.mainSegment).apply {
            fadeInLength = fadeIn.coerceIn(0, slot.duration)
            fadeOutLength = fadeOut.coerceIn(0, slot.duration)
        }
        nleEditorContext.editor.compose(commitLevel) {}
    }

    private fun select(slot: NLETrackSlot) {
        val track = nleEditorContext.getNLEModel().getTrackBySlot(slot)
        nleEditorContext.setVariable("selected_track_slot_event", SelectedTrackSlotEvent(track, slot))
    }

    companion object {
        @JvmStatic
        fun get(activity: FragmentActivity): AudioViewModel =
            EditViewModelFactory.viewModelProvider(activity).get(AudioViewModel::class.java)
    }
}
