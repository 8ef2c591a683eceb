/*
 * Separates the audio from the selected video clip on the editor timeline, or undoes that
 * separation. On a click, a selected slot whose "kNLEAudioExtracted" extra is "1" has its saved
 * volumes restored; any other selected slot goes to extraction. Extraction writes the best audio
 * stream to a file named by the source path's MD5, working on the IO dispatcher. It then adds a
 * new audio track that copies the clip's timing, speed and voice-changer filter, and turns the
 * original clip down to near silence. Slot extras carry the state between the two paths, and each
 * change is committed with doneWithMsg.
 */
package com.ss.ugc.android.editor.main.bottom.handler

import androidx.fragment.app.FragmentActivity

import com.bytedance.ies.nle.editor_jni.NLEFilter
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLENode
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLEResourceAV
import com.bytedance.ies.nle.editor_jni.NLEResourceNode
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLESegmentFilter
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.ss.android.dalrivio.VEUtils
import com.ss.ugc.android.editor.base.functions.BaseFunctionHandler
import com.ss.ugc.android.editor.base.functions.FunctionItem
import com.ss.ugc.android.editor.base.monitior.ReportUtils
import com.ss.ugc.android.editor.base.viewmodel.ScopeViewModel
import com.ss.ugc.android.editor.bottom.IFunctionBarController
import com.ss.ugc.android.editor.components.base.CKServiceProvider
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.doneWithMsg
import com.ss.ugc.android.editor.core.getAddTrackLayer
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.setVETrackType
import com.ss.ugc.android.editor.core.setVariable
import com.ss.ugc.android.editor.core.event.SelectSlotEvent
import com.ss.ugc.android.editor.core.utils.Toaster
import com.ss.ugc.android.editor.main.R
import com.ss.ugc.android.editor.components.base.utils.getExtractAudioFullPath
import com.ss.ugc.android.editor.components.base.utils.getMd5
import com.ss.ugc.android.editor.track.TrackState
import com.ss.ugc.android.editor.track.control.MultiTrackController

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplitAudioHandler(
    val iFunctionBarController: IFunctionBarController,
    activity: FragmentActivity,
    containerId: Int
) : BaseFunctionHandler(activity, containerId) {

    val nleEditorContext: NLEEditorContext by lazy {
        ContextProvider.get(activity)
    }

    val multiTrackController: MultiTrackController? by lazy {
        CKServiceProvider.trackService?.multiTrackController
    }

    /**
     * The first read of this model sets the "DisableGlobalEffect" extra to "true" if it is not
     * already set, so the flag is written only once addAudioTrack touches nleModel.
     * getExtractMusicIndex reads the model through getNLEModel() and does not trigger it.
     */
    val nleModel: NLEModel by lazy {
        nleEditorContext.getNLEModel().apply {
            if ("true" != getExtra("DisableGlobalEffect")) {
                setExtra("DisableGlobalEffect", "true")
            }
        }
    }

    private val scopeViewModel by lazy {
        ScopeViewModel.get(activity)
    }

    /**
     * isNeedHandle accepts only the types in this list, so this handler reacts to
     * "type_split_audio" alone.
     */
    private val handleTypeList = mutableListOf(
        "type_split_audio"
    )

    override fun isNeedHandle(funcItem: FunctionItem): Boolean {
        return handleTypeList.contains(funcItem.type)
    }

    override fun onHandleClicked(funcItem: FunctionItem) {
        if (funcItem.type == "type_split_audio") {
            // With no slot selected, the click does nothing and sends no report.
            nleEditorContext.selectedTrackSlot ?: return
            // Only the exact value "1" leads to a restore; an unset extra or "0" leads to
            // extraction.
            if (nleEditorContext.selectedTrackSlot?.getExtra("kNLEAudioExtracted") == "1") {
                resetCurTrackAudio()
            } else {
                splitCurTrackAudio()
            }
            ReportUtils.doReport(
                "edit_tools_click", mapOf(
                    "level_1_tools" to "edit",
                    "level_2_tools" to "separate_audio"
                )
            )
        }
    }

    /**
     * Only the volumes of the clip and its keyframes change here; the audio track added earlier
     * stays in the model.
     */
    private fun resetCurTrackAudio() {
        val curSlot = nleEditorContext.selectedTrackSlot ?: return
        curSlot.setExtra("kNLEAudioExtracted", "0")
        //关联资源的音量也要恢复
        val mainSegs = NLESegmentAudio.dynamicCast(curSlot.mainSegment)
        // A saved value of "0.8" restores 0.8; a missing or unparsable value restores 1.
        val volumeB4Extracted = curSlot.getExtra("kNLEAudioVolumeB4Extracted")?.toFloatOrNull() ?: 1f
        mainSegs.volume = volumeB4Extracted

        curSlot.keyframes.forEach {
            // The static dynamicCast is called by reflection for each keyframe; when the cast
            // yields null, the safe calls below skip that keyframe.
            val seg = NLESegmentAudio::class.java.getMethod("dynamicCast", NLENode::class.java)
                .invoke(null, it.mainSegment) as NLESegmentAudio?
            val volume = seg?.getExtra("kNLEAudioVolumeB4Extracted")?.toFloatOrNull() ?: 1f
            seg?.volume = volume
        }
        // Publishes the restored slot as the selected audio slot and posts a selection-change
        // event that carries null.
        nleEditorContext.setVariable("selected_audio_track_slot", curSlot, true)
        nleEditorContext.setVariable("slot_select_change_event", SelectSlotEvent(null, true))
        nleEditorContext.doneWithMsg("")
        Toaster.show(R.string.ck_audio_restore_success)
    }

    private fun splitCurTrackAudio() {
        val curSlot = nleEditorContext.selectedTrackSlot ?: return
        // Only slots whose main segment is a video segment can be split; any other slot returns
        // without a message.
        val videoSegment = NLESegmentVideo.dynamicCast(curSlot.mainSegment) ?: return
        scopeViewModel.launch {
            // The block yields "" when the segment has no resource file. It yields the cached path
            // if the output file already exists, and otherwise whatever VEUtils returns.
            val result = withContext(Dispatchers.IO) {
                val path =
                    videoSegment.avFile?.resourceFile ?: return@withContext ""
                // The same source path always gives the same MD5 and so the same output file,
                // which is reused on a later split of the same clip.
                val saveFile = getExtractAudioFullPath(path.getMd5())

                if (File(saveFile).exists()) {
                    return@withContext saveFile
                }
                VEUtils.getFileBestStreamAudio(path, saveFile)
            }

            // Null or empty covers both a missing source file and a failed extraction.
            if (result.isNullOrEmpty()) {
                Toaster.show(R.string.ck_audio_extract_failed)
            } else {
                // The track is added before the slot is deselected and the bottom bar switches to
                // the audio state and expands the "audio" function item.
                addAudioTrack(curSlot, result)
                multiTrackController?.unSelectSlot()
                multiTrackController?.switchSubTrackUIState(TrackState.AUDIO)
                iFunctionBarController.getFunctionManager().expandFuncItemByType("audio")
                Toaster.show(R.string.ck_audio_extract_success)
            }
        }
    }

    private fun addAudioTrack(curSlot: NLETrackSlot, path: String) {
        val av = NLEResourceAV().apply {
            this.resourceFile = path
            // With two audio slots already named with the original-audio label, the new name ends
            // in 3.
            this.resourceName = activity.getString(R.string.ck_editor_original_audio) + getExtractMusicIndex()
            this.resourceType = NLEResType.AUDIO
            this.duration = curSlot.duration
        }

        val videoSeg = NLESegmentVideo.dynamicCast(curSlot.mainSegment)

        // Copies speed, curve speed, clip range, fades, repeat, rewind and volume from the video
        // segment, so the extracted audio plays with the same timing and level.
        val audioSeg = NLESegmentAudio().apply {
            this.absSpeed = videoSeg.absSpeed
            this.avFile = av
            this.changer = videoSeg.changer
            this.curveActionBeam = videoSeg.curveActionBeam
            this.curveSpeedPoints = videoSeg.curveSpeedPoints
            this.curveSpeedType = videoSeg.curveSpeedType
            this.fadeInLength = videoSeg.fadeInLength
            this.fadeOutLength = videoSeg.fadeOutLength
            this.keepTone = videoSeg.keepTone
            this.repeatCount = videoSeg.repeatCount
            this.reversedAVFile = videoSeg.reversedAVFile
            this.rewind = videoSeg.rewind
            this.segCurveSpeedPoints = videoSeg.segCurveSpeedPoints
            this.speed = videoSeg.speed
            this.timeClipStart = videoSeg.timeClipStart
            this.timeClipEnd = videoSeg.timeClipEnd
            this.volume = videoSeg.volume
        }

        // A voice-changer filter on the clip is rebuilt as a new filter with the same resource,
        // name and time range. When the clip has no filter this is null and no filter is set.
        val audioFilter = curSlot.audioFilter?.let {
            NLEFilter().apply {
                val filterSeg = NLESegmentFilter().apply {
                    this.effectSDKFilter = NLEResourceNode().apply {
                        resourceFile = it.segment.effectSDKFilter.resourceFile
                        resourceId = it.segment.effectSDKFilter.resourceId
                        resourceType = NLEResType.VOICE_CHANGER_FILTER
                    }

                    this.filterName = it.segment.filterName
                }
                this.segment = filterSeg
                this.startTime = it.startTime
                this.endTime = it.endTime
            }
        }

        val slot = NLETrackSlot().apply {
            this.mainSegment = audioSeg
            audioFilter?.let { this.audioFilter = it }
            // The slot takes the clip's start and end times, so it lines up with the clip on the
            // timeline.
            this.startTime = curSlot.startTime
            this.endTime = curSlot.endTime
            this.setExtra("music_name", av.resourceName)
            // The new audio slot is also flagged "1", so clicking the feature while it is selected
            // takes the restore path.
            this.setExtra("kNLEAudioExtracted", "1")
        }

        val audioTrack = NLETrack().apply {
            mainTrack = false
            setVETrackType("audio")
            extraTrackType = NLETrackType.AUDIO
            // The layer comes from getAddTrackLayer("audio") on the same model the track is then
            // added to.
            layer = nleModel.getAddTrackLayer("audio")
            addSlot(slot)
        }
        // The flag is set before muting; muteSlot saves the current volume, and resetCurTrackAudio
        // reads that saved volume back.
        curSlot.setExtra("kNLEAudioExtracted", "1")
        muteSlot(curSlot)
        nleModel.addTrack(audioTrack)
        // Re-sorts the main track by time after the model change, before the change is committed.
        nleEditorContext.mainTrack?.timeSort()
        nleEditorContext.doneWithMsg("")
    }

    /**
     * Counts slots on audio tracks whose "music_name" contains the original-audio label and adds
     * one. An empty timeline gives 1.
     */
    private fun getExtractMusicIndex(): Int {
        val list = arrayListOf<NLETrackSlot>()

        nleEditorContext.getNLEModel().tracks.forEach { track ->
            if (track.trackType == NLETrackType.AUDIO) {
                track.slots.forEach { slot ->
                    val name = slot.getExtra("music_name")
                    if (name.contains(activity.getString(R.string.ck_editor_original_audio))) {
                        list.add(slot)
                    }
                }
            }
        }
        return list.size + 1
    }

    private fun muteSlot(curSlot: NLETrackSlot) {
        // When the main segment does not cast to an audio segment, this returns without saving a
        // volume or muting. The slot keeps its "1" flag, which addAudioTrack has already set.
        val mainSegs = NLESegmentAudio.dynamicCast(curSlot.mainSegment) ?: return
        curSlot.setExtra("kNLEAudioVolumeB4Extracted", mainSegs.volume.toString())
        // Sets the volume to 0.001 rather than 0; a restore replaces it with the value saved
        // above.
        mainSegs.volume = 0.001f

        curSlot.keyframes.forEach {
            val seg = NLESegmentAudio::class.java.getMethod("dynamicCast", NLENode::class.java)
                .invoke(null, it.mainSegment) as NLESegmentAudio? ?: return@forEach
            seg.setExtra("kNLEAudioVolumeB4Extracted", seg.volume.toString())
            seg.volume = 0.001f
        }
    }
}
