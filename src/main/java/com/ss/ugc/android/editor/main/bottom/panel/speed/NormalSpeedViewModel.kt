/*
 * Holds the speed panel's UI state and applies speed changes to the selected segment in the
 * editor. The panel sends intents to dispatch, which only rewrites the observable view state: the
 * speed and whether pitch is kept. The public changeSpeed overload does the real editing. It picks
 * the video or audio speed call by resource type, then runs track fix-ups. For audio tracks these
 * are retagging and trimming or moving an overlapping slot. For video tracks they re-sort the main
 * track. It ends with done or commit. updateCurrentSpeed loads state back from the selected audio
 * segment.
 */
package com.ss.ugc.android.editor.main.bottom.panel.speed

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.ss.ugc.android.editor.base.viewmodel.BaseEditorViewModel
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.ChangeSpeedParam
import com.ss.ugc.android.editor.core.commit
import com.ss.ugc.android.editor.core.done
import com.ss.ugc.android.editor.core.event.SelectSlotEvent
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.handler.IChangeSpeedListener
import com.ss.ugc.android.editor.core.nleTrackType
import com.ss.ugc.android.editor.core.setVariable
import com.ss.ugc.android.editor.core.utils.EditorCoreUtil

class NormalSpeedViewModel(activity: FragmentActivity) : BaseEditorViewModel(activity) {

    /**
     * Starts at 1x speed with pitch kept and nothing pending, before any segment is read.
     */
    private val _normalSpeedViewState = MutableLiveData(
        NormalSpeedViewState(
            keepTone = true,
            currentSpeed = 1f,
            neeDone = false
        )
    )
    val normalSpeedViewState: LiveData<NormalSpeedViewState> = _normalSpeedViewState

    fun dispatch(action: NormalSpeedIntent) {
        when (action) {
            is NormalSpeedIntent.SpeedSelected -> changeSpeed(action.speed)
            is NormalSpeedIntent.ToneIconClicked -> changeToneState()
        }
    }

    fun updateCurrentSpeed() {
        // Leaves the state untouched when the cast yields no segment, so a non-audio selection
        // keeps the previous values.
        NLESegmentAudio.dynamicCast(nleEditorContext.selectedTrackSlot?.mainSegment)?.let {
            _normalSpeedViewState.value = NormalSpeedViewState(
                keepTone = it.keepTone,
                currentSpeed = it.absSpeed,
                neeDone = false
            )
        }
    }

    private fun changeToneState() {
        // Above 5x, keeping pitch is always turned off. For example, at 6x a tap gives false no
        // matter what the current value is, while at 2x the value flips.
        val nextToneState = _normalSpeedViewState.value?.let { state ->
            if (state.currentSpeed > 5f) {
                false
            } else {
                !state.keepTone
            }
        } ?: false
        _normalSpeedViewState.value = _normalSpeedViewState.value
            ?.copy(keepTone = nextToneState, neeDone = true)
    }

    private fun changeSpeed(selectedSpeed: Float) {
        // Selecting a speed resets pitch keeping by threshold. For example, 3f gives true and 8f
        // gives false. Any manual tone choice is lost.
        val nextToneState = selectedSpeed <= 5f
        _normalSpeedViewState.value = _normalSpeedViewState.value
            ?.copy(keepTone = nextToneState, currentSpeed = selectedSpeed, neeDone = true)
    }

    fun changeSpeed(
        speed: Float? = null,
        keepTone: Boolean? = null,
        keepPlay: Boolean = false,
        neeDone: Boolean = true,
        isMatchMainTrack: Boolean = true
    ) {
        val type = nleEditorContext.selectedTrackSlot?.mainSegment?.resource?.resourceType
        // With nothing selected, or a segment with no resource, no edit or commit happens.
        if (type == null) {
            return
        }
        val param = ChangeSpeedParam(
            speed, keepTone, keepPlay,
            changeSpeedListener = object : IChangeSpeedListener {
                override fun onChanged(speed: Float, keepTone: Boolean) {
                }
            }
        )
        when (type) {
            NLEResType.VIDEO -> {
                // Uses CommitLevel.NONE so the speed change and the track fix-ups below are
                // committed together at the end.
                nleEditorContext.editor.changeSpeed(param, CommitLevel.NONE)
            }
            NLEResType.AUDIO, NLEResType.ALGORITHM_AUDIO, NLEResType.SOUND -> {
                nleEditorContext.editor.changeAudioSpeed(param, CommitLevel.NONE)
            }
            else -> {
                nleEditorContext.editor.changeAudioSpeed(param, CommitLevel.NONE)
            }
        }
        nleEditorContext.selectedTrackSlot?.let {
            // If no track owns the slot, the fix-ups are skipped but the commit below still runs.
            val track = nleEditorContext.getNLEModel().getTrackBySlot(it) ?: return@let
            if (track.nleTrackType() == NLETrackType.AUDIO) {
                modifyExtraAfterAudioSpeed(track)
                adjustAfterAudioSpeed(track, it, isMatchMainTrack)
            } else if (track.nleTrackType() == NLETrackType.VIDEO) {
                adjustAfterVideoSpeed(isMatchMainTrack)
            }
        }
        // The neeDone flag chooses between done and commit for the whole change.
        if (neeDone) {
            nleEditorContext.done()
        } else {
            nleEditorContext.commit()
        }
    }

    fun adjustAfterVideoSpeed(isMatchMainTrack: Boolean) {
        nleEditorContext.selectedTrack?.let {
            // Tags the track once as speed-edited. Later calls leave the tag alone.
            if (!it.hasExtra("track_extra_is_video_edit_speed")) {
                it.setExtra("track_extra_is_video_edit_speed", "true")
            }
            // Main track re-sorting, looping BGM fill and sticker duration fixes run only for the
            // main track and only when isMatchMainTrack is set.
            if (it.mainTrack && isMatchMainTrack) {
                nleEditorContext.mainTrack!!.timeSort()
                EditorCoreUtil.fillLoopBGMTrack(nleEditorContext.getNLEModel())
                EditorCoreUtil.fixStickerTrackDuration(nleEditorContext.getNLEModel())
            }
        }
    }

    fun adjustAfterAudioSpeed(
        track: NLETrack, slot: NLETrackSlot,
        isMatchMainTrack: Boolean
    ) {
        // Slots on tracks tagged ORIGIN keep their new length and position.
        if (track.nleTrackType() != NLETrackType.AUDIO
            || track.getExtra("AudioTrackType") == "ORIGIN"
        ) {
            return
        }
        // End times are compared after dividing by 1000. When matching, a slot that ends past the
        // main track's end is cut to that end.
        if ((slot.measuredEndTime / 1000 > nleEditorContext.mainTrack!!.measuredEndTime / 1000)
            && isMatchMainTrack
        ) {
            slot.measuredEndTime = nleEditorContext.mainTrack!!.measuredEndTime
            slot.endTime = nleEditorContext.mainTrack!!.measuredEndTime
        }
        val slotSize = track.sortedSlots.size
        val index = track.sortedSlots.indexOf(slot)
        // The bounds check skips slots missing from the track (index -1) and the last slot, since
        // it has no next slot to overlap.
        if (index >= 0 && index < slotSize - 1) {
            // If a sped-up slot now runs into the next slot, it moves to a new track at layer + 1.
            // The selection event is then set for that slot.
            if (slot.measuredEndTime > track.sortedSlots[index + 1].measuredStartTime) {
                EditorCoreUtil.insertNewTrack(
                    track,
                    slot,
                    track.layer + 1,
                    nleEditorContext.getNLEModel()
                )
                nleEditorContext.setVariable("select_slot_event", SelectSlotEvent(slot))
            }
        }
    }

    /**
     * 变速后，将该轨道的BGM类型改为EDITOR_MUSIC，并标记音频已变速
     */
    fun modifyExtraAfterAudioSpeed(track: NLETrack) {
        // Only BGM is retagged. Other AudioTrackType values stay as they are.
        val trackType = track.getExtra("AudioTrackType")
        if (trackType == "BGM") {
            track.setExtra("AudioTrackType", "EDITOR_MUSIC")
        }
        if (!track.hasExtra("track_extra_is_audio_edit_speed")) {
            track.setExtra("track_extra_is_audio_edit_speed", "true")
        }
    }
}
