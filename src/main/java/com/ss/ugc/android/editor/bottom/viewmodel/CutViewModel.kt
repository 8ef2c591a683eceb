package com.ss.ugc.android.editor.bottom.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.base.viewmodel.BaseEditorViewModel
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.StateCode
import com.ss.ugc.android.editor.core.asLiveData
import com.ss.ugc.android.editor.core.event.KeyframeUpdate
import com.ss.ugc.android.editor.core.handler.IReverseListener
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory
import com.volcengine.ck.album.AlbumEntrance
import com.volcengine.ck.album.base.AlbumConfig
import kotlinx.coroutines.launch

/**
 * The cut panel's operations on the selected clip (split, delete, copy, reverse, rotate, mirror,
 * replace, freeze, main/picture-in-picture switch, alpha, volume), each over the editor's track
 * operations.
 */
class CutViewModel(activity: FragmentActivity) : BaseEditorViewModel(activity) {

    /**
     * Whether the picture-in-picture layer item may be used: the selected pip clip is under the
     * play position.
     */
    val isPipLayerEnable = MutableLiveData<Boolean>()

    /**
     * The play position in microseconds, as published under "video_position_event".
     */
    val seekVideoPositionEvent: LiveData<Long> by lazy { nleEditorContext.asLiveData<Long>("video_position_event") }

    val alphaUpdate = MutableLiveData<Float>()

    val volumeUpdate = MutableLiveData<Float>()

    val volumeKeyframe: LiveData<KeyframeUpdate>
        get() = nleEditorContext.keyframeUpdateEvent

    private val selectedVideo: NLESegmentVideo?
        get() = nleEditorContext.selectedTrackSlot?.let { NLESegmentVideo.dynamicCast(it.mainSegment) }

    /**
     * The selected clip's opacity, 0 to 1; 1 when no video clip is selected.
     */
    val saveAlphaIntensity: Float
        get() = selectedVideo?.alpha ?: 1f

    /**
     * The selected clip's or audio slot's volume, 1 for the original level; 1 when neither is selected.
     */
    val saveVolumeIntensity: Float
        get() = nleEditorContext.selectedTrackSlot?.let { NLESegmentAudio.dynamicCast(it.mainSegment) }?.volume ?: 1f

    fun splitClip(commitLevel: CommitLevel? = CommitLevel.NONE): Boolean =
        nleEditorContext.editor.splitVideo(commitLevel)

    fun deleteClip(): Boolean = nleEditorContext.editor.deleteVideo(null, CommitLevel.DONE)

    fun slotCopy(commitLevel: CommitLevel? = CommitLevel.DONE): NLETrackSlot? =
        nleEditorContext.editor.slotCopy(commitLevel)

    fun reversePlay(listener: IReverseListener?) {
        nleEditorContext.editor.reversePlay(listener)
    }

    fun cancelReverse() {
        nleEditorContext.editor.cancelReverse()
    }

    fun rotate(): Boolean = nleEditorContext.editor.rotate(CommitLevel.DONE)

    fun mirror(): Boolean = nleEditorContext.editor.mirror(CommitLevel.DONE)

    /**
     * Opens the album to pick a clip for the selected one (request code 3008, as the album
     * service's replace); a video must be at least as long as the clip.
     */
    fun slotReplace() {
        val slot = nleEditorContext.selectedTrackSlot ?: return
        AlbumEntrance.startChooseMedia(
            activity, 3008,
            AlbumConfig(singleSelect = true, minDuration = slot.duration / 1000)
        )
    }

    /**
     * Freezes the frame at the play position for [FREEZE_DURATION] ms.
     */
    fun freezeFrame() {
        viewModelScope.launch {
            nleEditorContext.editor.freezeFrame(FREEZE_DURATION, CommitLevel.DONE)
        }
    }

    fun switchMainTrackSlotToPipTrack(commitLevel: CommitLevel? = CommitLevel.DONE): NLETrack? =
        nleEditorContext.editor.switchMainTrackSlotToPipTrack(commitLevel)

    fun switchPipTrackSlotToMainTrack(commitLevel: CommitLevel? = CommitLevel.DONE): NLETrackSlot? =
        nleEditorContext.editor.switchPipTrackSlotToMainTrack(commitLevel)

    /**
     * Sets the selected clip's opacity, and its keyframe at the play position when it has keyframes.
     */
    fun changeAlpha(alpha: Float, commitLevel: CommitLevel? = CommitLevel.DONE): Boolean {
        if (!nleEditorContext.editor.changeAlpha(alpha, CommitLevel.NONE)) return false
        updateKeyframe()
        commit(commitLevel)
        alphaUpdate.value = alpha
        return true
    }

    /**
     * Sets the selected clip's volume, and its keyframe at the play position when it has keyframes.
     */
    fun changeVolume(volume: Float, commitLevel: CommitLevel? = CommitLevel.DONE): Boolean {
        if (!nleEditorContext.editor.changeVolume(volume, CommitLevel.NONE)) return false
        updateKeyframe()
        commit(commitLevel)
        volumeUpdate.value = volume
        return true
    }

    private fun updateKeyframe() {
        val keyframeEditor = nleEditorContext.keyframeEditor
        if (keyframeEditor.hasKeyframe()) keyframeEditor.addOrUpdateKeyframe()
    }

    private fun commit(commitLevel: CommitLevel?) {
        nleEditorContext.editor.compose(commitLevel) {}
    }

    companion object {
        const val FREEZE_DURATION = 3000

        @JvmStatic
        fun get(activity: FragmentActivity): CutViewModel =
            EditViewModelFactory.viewModelProvider(activity).get(CutViewModel::class.java)
    }
}
