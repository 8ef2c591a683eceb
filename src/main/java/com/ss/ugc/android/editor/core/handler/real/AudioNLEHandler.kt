/*
 * Edits the audio tracks of the editor's NLE model. It can add audio on a new or reused non-main
 * track, add it on a track of its own, delete it, replace the selected slot's file, change speed
 * and tone, and set or remove a voice-changer filter. Most operations find their target through
 * the selected track and slot, change the NLE objects in place and then call executeCommit with
 * the caller's commit level. Each add path wraps an NLEResourceAV in an NLESegmentAudio inside a
 * new NLETrackSlot. The probed file duration is in milliseconds and is converted to microseconds,
 * the unit of slot and clip times.
 */
package com.ss.ugc.android.editor.core.handler.real

import android.util.Log
import com.bytedance.ies.nle.editor_jni.NLEFilter
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLEResourceAV
import com.bytedance.ies.nle.editor_jni.NLEResourceNode
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLESegmentFilter
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.ss.ugc.android.editor.core.IEditorContext
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.AudioFilterParam
import com.ss.ugc.android.editor.core.api.params.AudioParam
import com.ss.ugc.android.editor.core.api.params.ChangeSpeedParam
import com.ss.ugc.android.editor.core.audioTrackList
import com.ss.ugc.android.editor.core.curSlotIndex
import com.ss.ugc.android.editor.core.getAddTrackAudioLayer
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.getRecordSegmentCount
import com.ss.ugc.android.editor.core.handler.IAudioNLEHandler
import com.ss.ugc.android.editor.core.index
import com.ss.ugc.android.editor.core.isBGMTrack
import com.ss.ugc.android.editor.core.nleTrackType
import com.ss.ugc.android.editor.core.publicUtils.MediaUtil
import com.ss.ugc.android.editor.core.setVETrackType
import com.ss.ugc.android.editor.core.setVariable
import com.ss.ugc.android.editor.core.utils.DLog
import java.util.concurrent.TimeUnit

/**
 * Declares no fields of its own, so each call reads the model and the current selection again.
 */
class AudioNLEHandler(editorContext: IEditorContext) : BaseNLEHandler(editorContext), IAudioNLEHandler {
    override fun deleteAudioTrack(
        slot: NLETrackSlot?,
        commitLevel: CommitLevel?
    ): Pair<NLETrack?, NLETrackSlot?> {
        // With no slot passed, both slot and track come from the current selection. Otherwise the
        // track is looked up as the owner of the passed slot.
        val resultSlot = slot ?: getSelectedNleTrackSlot()
        val selectedNleTrack = if (slot == null) {
            getSelectedNleTrack()
        } else {
            editorContext.getNLEModel().getTrackBySlot(slot)
        }

        // Only audio tracks are handled here. A null or non-audio track leaves the model
        // untouched, skips the commit and returns a pair of nulls.
        if (selectedNleTrack == null || selectedNleTrack.nleTrackType() != NLETrackType.AUDIO) {
            DLog.w("selectedNleTrack is not audio track")
            return null to null
        }
        selectedNleTrack.removeSlot(resultSlot)
        // After a removal, a track whose AudioTrackType extra is BGM is re-tagged EDITOR_MUSIC.
        if (selectedNleTrack.getExtra("AudioTrackType") == "BGM") {
            selectedNleTrack.setExtra("AudioTrackType", "EDITOR_MUSIC")
        }
        // This model-level flag is only ever set here, never cleared, so later deletions find it
        // already present.
        if (!nleModel.hasExtra("model_extra_is_audio_deleted")) {
            nleModel.setExtra("model_extra_is_audio_deleted", "true")
        }

        executeCommit(commitLevel = commitLevel)

        // The returned slot is the removed one, which is the selected slot when none was passed.
        return selectedNleTrack to resultSlot
    }

    override fun addAudioTrack(
        param: AudioParam,
        autoSeekFlag: Int,
        commitLevel: CommitLevel?,
        slotCallBack: ((NLETrackSlot) -> Unit)?
    ): Boolean {
        // The file is probed before any change. An unreadable path returns false with no track
        // added, no commit and no seek.
        val audioFileInfo = MediaUtil.getAudioFileInfo(param.audioPath)
        if (audioFileInfo == null) {
            DLog.w("Invalid audio file path")
            return false
        }
        val duration = audioFileInfo.duration
        DLog.d("record trace add audio record " + param + "   " + audioFileInfo.duration)

        // The model helper picks a layer for param.startTime. A non-main audio track already on
        // that layer is reused unless its AudioTrackType extra is ORIGIN, so new audio is never
        // added to an ORIGIN track.
        var addAudioTrackLayer = nleModel.getAddTrackAudioLayer(param.startTime)
        val tracks = nleModel.tracks
        val findTrack = tracks.firstOrNull { track ->
            track.mainTrack
                .not() && track.nleTrackType() == NLETrackType.AUDIO && track.layer == addAudioTrackLayer && track.getExtra(
                "AudioTrackType"
            ) != "ORIGIN"
        }
        // Both branches build the same resource, segment and slot. Only this one also creates a
        // track: non-main, index 0, typed audio for both VE and NLE, and tagged with the music
        // name.
        return if (findTrack == null) {
            val track = NLETrack().apply {
                mainTrack = false
                layer = addAudioTrackLayer
                Log.d("audio-record", "addAudioTrack $layer")
                index = 0
                setVETrackType("audio")
                extraTrackType = NLETrackType.AUDIO
                setExtra("music_name", param.audioName)

                val audioSegment = NLESegmentAudio()
                NLEResourceAV().apply {
                    resourceName = param.audioName
                    // Recording takes precedence over sound effect, which takes precedence over
                    // plain audio, so a param flagged as both record and effect gets RECORD.
                    resourceType = when {
                        param.isFromRecord -> NLEResType.RECORD
                        param.isAudioEffect -> NLEResType.SOUND
                        else -> NLEResType.AUDIO
                    }
                    this.duration = TimeUnit.MILLISECONDS.toMicros(duration.toLong())
                    resourceFile = param.audioPath
                }.also {
                    audioSegment.avFile = it
                }
                audioSegment.timeClipStart = param.timeClipStart
                // A timeClipEnd of 0 means the end of the file. With a 3,500 ms file the clip ends
                // at 3,500,000 µs.
                audioSegment.timeClipEnd = param.timeClipEnd.takeIf { it != 0L }
                    ?: TimeUnit.MILLISECONDS.toMicros(duration.toLong())
                audioSegment.keepTone = true
                NLETrackSlot().apply {
                    mainSegment = audioSegment
                    param.extraId?.let {
                        setExtra("voiceDidAttachTextKey", it)
                    }
                    setExtra("music_name", param.audioName)
                    startTime = param.startTime
                    // When param.endTime is 0, endTime is not assigned here.
                    if (param.endTime != 0L)
                        endTime = param.endTime

                    // Recorded audio is never made the selected audio slot; other audio is only
                    // when notifySlotChanged is set. The callback runs before the slot is added to
                    // a track.
                    if (param.isFromRecord.not() && param.notifySlotChanged) {
                        editorContext.setVariable("selected_audio_track_slot", this, true)
                    }
                    slotCallBack?.invoke(this)
                }.also {
                    addSlot(it)
                }
            }
            nleModel.addTrack(track)
            // The main track is time-sorted after the insert and before the commit.
            editorContext.mainTrack?.timeSort()
            executeCommit(commitLevel = commitLevel)
            true
        } else {
            // Reuses the found track: the same segment and slot construction as the other branch,
            // with no new track.
            val audioSegment = NLESegmentAudio()
            NLEResourceAV().apply {
                resourceName = param.audioName
                resourceType = when {
                    param.isFromRecord -> NLEResType.RECORD
                    param.isAudioEffect -> NLEResType.SOUND
                    else -> NLEResType.AUDIO
                }
                this.duration = TimeUnit.MILLISECONDS.toMicros(duration.toLong())
                resourceFile = param.audioPath
            }.also {
                audioSegment.avFile = it
            }
            audioSegment.timeClipStart = param.timeClipStart
            audioSegment.timeClipEnd = param.timeClipEnd.takeIf { it != 0L }
                ?: TimeUnit.MILLISECONDS.toMicros(duration.toLong())
            audioSegment.keepTone = true
            NLETrackSlot().apply {
                mainSegment = audioSegment
                param.extraId?.let {
                    setExtra("voiceDidAttachTextKey", it)
                }
                setExtra("music_name", param.audioName)
                startTime = param.startTime
                if (param.endTime != 0L)
                    endTime = param.endTime
                if (param.isFromRecord.not() && param.notifySlotChanged) {
                    editorContext.setVariable("selected_audio_track_slot", this, true)
                }
                slotCallBack?.invoke(this)
            }.also {
                findTrack.addSlot(it)
            }
            editorContext.mainTrack?.timeSort()
            executeCommit(commitLevel = commitLevel)
            true
        }.also {
            // autoSeekFlag 为 0 时停在音频开头，否则停在音频结尾
            val seekTime = if (autoSeekFlag != 0) {
                // The end seek uses the whole file length, not the clipped range. Example:
                // startTime 2,000,000 µs, a 3,500 ms file and a non-zero flag give 5,500,000 µs,
                // sent as 5,500 ms.
                param.startTime + TimeUnit.MILLISECONDS.toMicros(duration.toLong())
            } else {
                param.startTime
            }
            // Logs the end-of-audio time whichever seek target was chosen.
            DLog.d("record trace seek time  " + (param.startTime + TimeUnit.MILLISECONDS.toMicros(duration.toLong())))
            // The seek runs after the commit in both branches, converting microseconds back to
            // milliseconds and passing isMoveTrack through.
            getPlayer().seekToPosition(
                TimeUnit.MICROSECONDS.toMillis(seekTime),
                param.isMoveTrack
            )
        }
    }

    /**
     * Always creates a new track, with its layer set to the number of existing audio tracks; three
     * audio tracks put the new one on layer 3. Unlike addAudioTrack it does not seek, select the
     * slot or invoke a callback. It returns the new slot, or null when the file can't be probed.
     */
    override fun addAudioTrackAtLast(
        param: AudioParam,
        commitLevel: CommitLevel?
    ): NLETrackSlot? {
        val trackSize =
            editorContext.getNLEModel().audioTrackList.size
        val audioFileInfo = MediaUtil.getAudioFileInfo(param.audioPath)
        if (audioFileInfo == null) {
            DLog.w("Invalid audio file path")
            return null
        }
        val duration = audioFileInfo.duration

        // Assigned inside the track's apply block, which runs before the return.
        lateinit var slot: NLETrackSlot
        val track = NLETrack().apply {
            mainTrack = false
            layer = trackSize
            Log.d("audio-record", "addAudioTrack $layer")
            index = 0
            setVETrackType("audio")
            extraTrackType = NLETrackType.AUDIO

            setExtra("music_name", param.audioName)

            val audioSegment = NLESegmentAudio()
            NLEResourceAV().apply {
                resourceName = param.audioName
                resourceType = when {
                    param.isFromRecord -> NLEResType.RECORD
                    param.isAudioEffect -> NLEResType.SOUND
                    else -> NLEResType.AUDIO
                }
                this.duration = TimeUnit.MILLISECONDS.toMicros(duration.toLong())
                resourceFile = param.audioPath
            }.also {
                audioSegment.avFile = it
            }
            audioSegment.timeClipStart = param.timeClipStart
            audioSegment.timeClipEnd =
                param.timeClipEnd.takeIf { it != 0L } ?: TimeUnit.MILLISECONDS.toMicros(
                    duration.toLong()
                )
            audioSegment.keepTone = true
            NLETrackSlot().apply {
                mainSegment = audioSegment
                startTime = param.startTime
                // Example: startTime 1,000,000, a 3,000 ms file and a clip of 0 to 5,000,000 µs
                // give endTime 4,000,000. The check uses the raw param.timeClipEnd, so a
                // timeClipEnd of 0 never triggers this cap.
                if (param.endTime != 0L) {
                    endTime = param.endTime
                } else if (param.timeClipEnd - param.timeClipStart > TimeUnit.MILLISECONDS.toMicros(
                        duration.toLong()
                    )
                ) {
                    // 未指定结束时间且裁剪区间超过音频时长时，结束时间取音频时长
                    endTime = param.startTime + TimeUnit.MILLISECONDS.toMicros(
                        duration.toLong()
                    )
                }
                // The music id is stored on the slot, not on the track.
                param.audioId?.let {
                    setExtra("slot_extra_music_id", it)
                }
            }.also {
                slot = it
                addSlot(it)
            }
        }
        nleModel.addTrack(track)
        editorContext.mainTrack?.timeSort()
        executeCommit(commitLevel = commitLevel)

        return slot
    }

    /**
     * Needs a selected track, a selected slot and an audio main segment. If any is missing it
     * returns without changing anything and without calling the listener.
     */
    override fun changeAudioSpeed(param: ChangeSpeedParam, commitLevel: CommitLevel?) {
        val track = getSelectedNleTrack() ?: return
        val slot = getSelectedNleTrackSlot() ?: return
        val audioSegment = NLESegmentAudio.dynamicCast(slot.mainSegment) ?: return
        // On a BGM track, slot and clip are first trimmed to the measured span. A measured span of
        // 1,000,000 to 4,000,000 µs gives endTime = startTime + 3,000,000 and clip end = clipStart
        // + 3,000,000. This trim happens even when keepPlay is set, and in that case no commit
        // follows.
        if (track.isBGMTrack) {
            slot.endTime = slot.startTime + slot.measuredEndTime - slot.measuredStartTime
            audioSegment.timeClipEnd =
                audioSegment.timeClipStart + slot.measuredEndTime - slot.measuredStartTime
        }

        // A null speed or changeTone keeps the segment's current value.
        val targetSpeed: Float = param.speed ?: audioSegment.absSpeed

        val targetKeepTone: Boolean =
            param.changeTone ?: audioSegment.keepTone

        // With keepPlay set, the speed, tone and end time are left unchanged and only the listener
        // is notified. Otherwise playback is paused before the edit.
        if (!param.keepPlay) {
            getPlayer().pause()

            // The stored speed is the requested one. At 2.0 a 10,000,000 µs clip lasts
            // 5,000,000 µs.
            audioSegment.absSpeed = targetSpeed
            val sourceDuration = audioSegment.timeClipEnd - audioSegment.timeClipStart
            val targetDuration = sourceDuration / audioSegment.absSpeed
            // The speed is stored before this division, so the slot length follows the new speed.
            // toLong truncates any fraction of a microsecond.
            slot.endTime = slot.startTime + targetDuration.toLong()

            audioSegment.keepTone = targetKeepTone

            // Keyframes are adjusted after the slot end moves and before the commit, so both go
            // into the same commit.
            editorContext.keyframeEditor.adjustKeyFrame(slot)

            executeCommit(commitLevel = commitLevel)
        }
        // The listener gets the requested speed.
        param.listener?.onChanged(targetSpeed, targetKeepTone)
    }

    /**
     * Returns early when no track is selected. With a track but no selected slot, nothing changes
     * but the commit still runs.
     */
    override fun applyAudioFilter(param: AudioFilterParam, commitLevel: CommitLevel?) {
        getSelectedNleTrack() ?: return
        getSelectedNleTrackSlot()?.let { trackSlot ->
            val filter: NLEFilter? = trackSlot.audioFilter
            // An existing filter is updated in place (file, id and name), keeping its own start
            // and end times.
            filter?.let {
                it.segment.effectSDKFilter.resourceFile = param.audioFilterPath
                it.segment.effectSDKFilter.resourceId = param.resourceId
                it.segment.filterName = param.name
            }
            if (filter == null) {
                //如果为空，新建一个FILTER
                NLEFilter().apply segment@{
                    segment = NLESegmentFilter().apply node@{
                        effectSDKFilter = NLEResourceNode().apply {
                            resourceFile = param.audioFilterPath
                            resourceId = param.resourceId
                            resourceType = NLEResType.VOICE_CHANGER_FILTER
                        }
                        filterName = param.name
                    }
                    // A new filter spans the slot's current start to end.
                    startTime = trackSlot.startTime
                    endTime = trackSlot.endTime
                }.also {
                    trackSlot.audioFilter = it
                }
            }
        }
        executeCommit(commitLevel = commitLevel)
    }

    override fun cancelAudioFilter(commitLevel: CommitLevel?) {
        val track = getSelectedNleTrack() ?: return
        val trackSlot = getSelectedNleTrackSlot() ?: return
        // With no filter on the selected slot it returns without committing. Otherwise the filter
        // is removed from the slot and the audioFilter reference is cleared.
        val filter = trackSlot.audioFilter ?: return
        trackSlot.removeFilter(filter)
        trackSlot.audioFilter = null
        executeCommit(commitLevel = commitLevel)
    }

    override fun getAudioAbsSpeed(): Float {
        val slot = getSelectedNleTrackSlot()
        val audioSegment = slot?.let { NLESegmentAudio.dynamicCast(it.mainSegment) }
        // Falls back to 1.0 when no slot is selected or its main segment is not audio.
        return audioSegment?.absSpeed ?: 1.0f
    }

    override fun isKeepTone(): Boolean {
        val slot = getSelectedNleTrackSlot()
        val audioSegment = slot?.let { NLESegmentAudio.dynamicCast(it.mainSegment) }
        // Falls back to false under the same conditions.
        return audioSegment?.keepTone ?: false
    }

    /**
     * Uses the same layer rule that addAudioTrack uses when choosing a track.
     */
    override fun genAddAudioLayer(startTime: Long): Int {
        return nleModel.getAddTrackAudioLayer(startTime)
    }

    override fun getAudioRecordCount(key: String): Int {
        return nleModel.getRecordSegmentCount(key)
    }

    /**
     * Puts a new slot for a new file in place of the selected slot on the selected track. The
     * resource type is always AUDIO, whatever the record or effect flags say. It returns null
     * without changes when there is no selection or the file can't be probed.
     */
    override fun replaceAudioForSlot(
        param: AudioParam,
        autoSeekFlag: Int,
        commitLevel: CommitLevel?
    ): NLETrackSlot? {
        val audioTrack = getSelectedNleTrack() ?: return null
        val nleTrackSlot = getSelectedNleTrackSlot() ?: return null
        val audioFileInfo = MediaUtil.getAudioFileInfo(param.audioPath)
        if (audioFileInfo == null) {
            DLog.w("Invalid audio file path")
            return null
        }

        // The slots are read in sorted order before the removal, so selectSoltIndex - 1 refers to
        // the slot just before the selected one.
        val vecSlots = audioTrack.sortedSlots
        val duration = audioFileInfo.duration
        val selectSoltIndex = editorContext.curSlotIndex

        // The segment and slot are built the same way as in addAudioTrackAtLast, including the
        // end-time cap.
        val audioSegment = NLESegmentAudio()
        NLEResourceAV().apply {
            resourceName = param.audioName
            resourceType = NLEResType.AUDIO
            this.duration = TimeUnit.MILLISECONDS.toMicros(duration.toLong())
            resourceFile = param.audioPath
        }.also {
            audioSegment.avFile = it
        }
        audioSegment.timeClipStart = param.timeClipStart
        audioSegment.timeClipEnd =
            param.timeClipEnd.takeIf { it != 0L } ?: TimeUnit.MILLISECONDS.toMicros(
                duration.toLong()
            )
        audioSegment.keepTone = true
        val slot = NLETrackSlot().apply {
            mainSegment = audioSegment
            startTime = param.startTime
            if (param.endTime != 0L) {
                endTime = param.endTime
            } else if (param.timeClipEnd - param.timeClipStart > TimeUnit.MILLISECONDS.toMicros(
                    duration.toLong()
                )
            ) {
                // 未指定结束时间且裁剪区间超过音频时长时，结束时间取音频时长
                endTime = param.startTime + TimeUnit.MILLISECONDS.toMicros(
                    duration.toLong()
                )
            }
            param.audioId?.let {
                setExtra("slot_extra_music_id", it)
            }
        }
        // With one slot, or when index 0 is selected, the old slot is removed and the new one
        // added. Otherwise the new slot is inserted after the sorted predecessor; with index 2
        // that is vecSlots[1].
        if (vecSlots.size == 1) {
            audioTrack.removeSlot(nleTrackSlot)
            getSelectedNleTrack()!!.addSlot(slot)
        } else {
            if (selectSoltIndex == 0) {
                getSelectedNleTrack()!!.removeSlot(nleTrackSlot)
                getSelectedNleTrack()!!.addSlot(slot)
            } else {
                val slotIter = vecSlots[selectSoltIndex - 1]
                getSelectedNleTrack()!!.removeSlot(nleTrackSlot)
                getSelectedNleTrack()!!.apply {
                    addSlotAfterSlot(slot, slotIter)
                }
            }
        }
        // The track is time-sorted after the swap and before the commit.
        audioTrack.timeSort()
        executeCommit(commitLevel = commitLevel)
        return slot
    }
}
