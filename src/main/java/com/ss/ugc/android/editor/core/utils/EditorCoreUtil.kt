/*
 * Helpers that edit an NLEModel timeline in place: they set canvas defaults, total draft file
 * sizes, push volume and speed to many slots, trim music and sticker tracks to the main track's
 * end, loop background music, and renumber track layers when a slot moves. Most functions walk
 * tracks through sortedSlots and write slot start and end times, segment clip and speed fields, or
 * a track's layer and its "track_layer" extra. The speed functions take a ChangeSpeedParam whose
 * null fields fall back to each segment's current values. Picture-in-picture placement runs
 * adjustPipTrackLayerIfNeeded, then getNextSlotInTrack, then findNextTrackToAddPipSlot, which
 * checks each track with hasEnoughSpaceInTrack, and falls back to createNewPipTrack.
 */
package com.ss.ugc.android.editor.core.utils

import android.graphics.Color
import com.bytedance.ies.nle.editor_jni.NLECanvasType
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLENode
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLEResourceNode
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLEStyCanvas
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.ss.ugc.android.editor.core.IEditorContext
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.getAudioTrackList
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.getPipTrackList
import com.ss.ugc.android.editor.core.getStickerTrackList
import com.ss.ugc.android.editor.core.hasOriginAudio
import com.ss.ugc.android.editor.core.isBGMTrack
import com.ss.ugc.android.editor.core.isEditorMusicTrack
import com.ss.ugc.android.editor.core.isSelectPipTrack
import com.ss.ugc.android.editor.core.nleTrackType
import com.ss.ugc.android.editor.core.setVETrackType
import com.ss.ugc.android.editor.core.setVariable
import com.ss.ugc.android.editor.core.setVolume
import com.ss.ugc.android.editor.core.api.params.ChangeSpeedParam
import com.ss.ugc.android.editor.core.event.SelectSlotEvent
import com.ss.ugc.android.editor.core.mapper.OriAudioTrackSlotSyncManager
import com.ss.ugc.android.editor.core.settings.KVSettingsManager
import com.ss.ugc.android.editor.core.settings.SettingsKey
import java.io.File

object EditorCoreUtil {

    /**
     * Replaces any existing canvas style on the segment with a new solid-colour canvas, so a
     * previous canvas type and its settings are discarded.
     */
    fun setDefaultCanvasColor(segment: NLESegmentVideo) {
        val nleStyCanvas = NLEStyCanvas()
        nleStyCanvas.type = NLECanvasType.COLOR
        nleStyCanvas.color = Color.parseColor("#000000")
        segment.canvasStyle = nleStyCanvas
    }

    /**
     * Casts every main-track slot first, then takes the earliest slot whose main segment is a
     * video segment; an empty track or one with no video segments yields "".
     */
    fun getFirstClipPath(mainTrack: NLETrack): String {
        val nleSegmentVideo = mainTrack.sortedSlots.map {
            NLESegmentVideo.dynamicCast(it.mainSegment)
        }.firstOrNull {
            it != null
        } ?: return ""
        return nleSegmentVideo.avFile.resourceFile
    }

    /**
     * Only image, video, audio and record resources are counted; blank paths and files missing on
     * disk add zero.
     */
    fun getDraftSize(nleModel: NLEModel): Long {
        var size = 0L
        val usedResource: List<NLEResourceNode> = nleModel.allResources.filter {
            it.resourceType == NLEResType.IMAGE || it.resourceType == NLEResType.VIDEO ||
                    it.resourceType == NLEResType.AUDIO || it.resourceType == NLEResType.RECORD
        }
        usedResource.forEach {
            if (!it.resourceFile.isNullOrBlank()) {
                val file = File(it.resourceFile)
                if (file.exists()) {
                    size += file.length()
                }
            }
        }
        return size
    }

    /**
     * 设置所有音频轨道上 slot 的音量
     * @param volume 音量
     */
    fun applyVolumeToAllAudioSlots(volume: Float, nleModel: NLEModel) {
        // Each slot's main segment on every audio-type track is passed to setVolume with the same
        // value.
        nleModel.tracks.filter {
            nleTrackType(it) == NLETrackType.AUDIO
        }.forEach {
            for (slot in it.sortedSlots) {
                val segment = slot.mainSegment
                setVolume(segment, volume)
            }
        }
    }

    /**
     * 设置 主IDE轨道 上视频原音的音量
     * @param volume 音量
     */
    fun applyVolumeToAllMainTrackSlot(volume: Float, nleModel: NLEModel) {
        // A null main track skips this loop, but the sync call below still runs; segments that
        // don't cast to audio are skipped by returning from the lambda only.
        nleModel.mainTrack?.slots?.forEach {
            if (it.hasOriginAudio()) {
                val audio = NLESegmentAudio::class.java
                    .getMethod("dynamicCast", NLENode::class.java)
                    .invoke(null, it.mainSegment) as NLESegmentAudio? ?: return@forEach
                audio.volume = volume
            }
        }

        // Gives the slots handled by OriAudioTrackSlotSyncManager the same volume as the
        // main-track segments.
        OriAudioTrackSlotSyncManager.applyVolumeToAll(nleModel, volume)
    }

    /**
     * 设置 所有视频素材的 播放速度
     * @param param 播放速度的相关参数
     */
    fun applyVideoSpeedToAll(param: ChangeSpeedParam, nleModel: NLEModel, editorContext: NLEEditorContext) {
        // Null slots, non-video segments and image resources are skipped, so still pictures keep
        // their timing.
        nleModel.mainTrack.sortedSlots.forEach {
            if (it == null) {
                return@forEach
            }
            // Runs for each non-null slot before the video and image checks, so the preview rate
            // is set even when no slot is changed afterwards.
            editorContext.nleSession?.mediaSettingApi?.setPreviewFps(30)

            val nleSegmentVideo = NLESegmentVideo.dynamicCast(it.mainSegment) ?: return@forEach
            val nleResource = nleSegmentVideo.resource
            if (nleResource?.resourceType == NLEResType.IMAGE) {
                return@forEach
            }

            // A param that carries only changeTone leaves each clip at its own current speed.
            val nleSpeed: Float = param.speed ?: nleSegmentVideo.absSpeed
            val isKeepTone = param.changeTone ?: nleSegmentVideo.keepTone
            val keepPlay = param.keepPlay

            // With keepPlay true no timing is written; only the curve reset and the listener below
            // run.
            if (!keepPlay) {
                editorContext.player.pause()

                val duration = nleSegmentVideo.timeClipEnd - nleSegmentVideo.timeClipStart
                val minDuration = KVSettingsManager.get(SettingsKey.VIDEO_CLIP_MIN_DURATION, 100L)

                /**
                 * 变速后的时长不能小于设置的最小片段时长
                 */
                if (duration / nleSpeed / 1000F < minDuration) {
                    val d_speed = duration / 1000F / minDuration
                    nleSegmentVideo.absSpeed = d_speed
                } else {
                    nleSegmentVideo.absSpeed = nleSpeed
                }

                // Uses the stored, possibly clamped, speed; the start times of later slots are not
                // shifted here.
                it.endTime = it.startTime + (duration / nleSegmentVideo.absSpeed).toLong()

                // Animation lengths are divided by the requested speed nleSpeed.
                changeAnimationDuration(it, nleSpeed)
                nleSegmentVideo.keepTone = isKeepTone

                DLog.d("NLE-Shadow", "video slot apply speed：nleSpeed=$nleSpeed, duration=${duration}, endTime=${it.endTime}")

                // Keeps the paired original-audio slot's speed in step, using the model taken from
                // the editor context.
                OriAudioTrackSlotSyncManager.syncSpeed(getNLEModel(editorContext), it, param)
            }

            // A curve speed, detected by an average other than 1.0, is removed and its name extra
            // cleared so the constant speed is what stays in effect; this also runs when keepPlay
            // is true.
            if (nleSegmentVideo.curveAveSpeed != 1.0) {
                nleSegmentVideo.clearSegCurveSpeedPoint()
                nleSegmentVideo.clearSegCurveSpeedPoint()
                it.setExtra("curve_speed_name", "")
            }

            // Called once per processed slot with the requested speed and tone flag.
            param.listener?.onChanged(nleSpeed, isKeepTone)
        }
    }

    /**
     * 设置 所有音频素材的 播放速度
     * @param param 播放速度的相关参数
     */
    fun applyAudioSpeedToAll(
        param: ChangeSpeedParam,
        nleModel: NLEModel,
        editorContext: NLEEditorContext,
        afterApplyToSingleTrack: ((nleTrack: NLETrack) -> Unit)? = null,
        afterApplyToSingleSlot: ((nleTrack: NLETrack, nleTrackSlot: NLETrackSlot) -> Unit)? = null,
    ) {
        getAudioTrackList(nleModel).forEach {
            for (nleTrackSlot in it.sortedSlots) {
                val nleSegment = NLESegmentAudio.dynamicCast(nleTrackSlot.mainSegment) ?: continue

                // For BGM tracks the slot is first reset to its measured length, e.g. start 0,
                // measured 1000 to 5000, gives endTime 4000 and timeClipEnd = timeClipStart +
                // 4000; this runs even when keepPlay is true.
                if (isBGMTrack(it)) {
                    nleTrackSlot.endTime =
                        (nleTrackSlot.startTime + nleTrackSlot.measuredEndTime) - nleTrackSlot.measuredStartTime
                    nleSegment.timeClipEnd =
                        (nleSegment.timeClipStart + nleTrackSlot.measuredEndTime - nleTrackSlot.measuredStartTime)
                }

                val nleSpeed: Float = param.speed ?: nleSegment.absSpeed
                val isKeepTone = param.changeTone ?: nleSegment.keepTone
                val keepPlay = param.keepPlay


                if (!keepPlay) {
                    editorContext.player.pause()
                    // The stored speed is the requested one plus 0.001, and endTime divides by
                    // that stored value: speed 2 with a clip length of 10,000 gives 10,000/2.001,
                    // truncated to 4997.
                    nleSegment.absSpeed = nleSpeed + 0.001F
                    val duration = nleSegment.timeClipEnd - nleSegment.timeClipStart
                    nleTrackSlot.endTime = nleTrackSlot.startTime + (duration / nleSegment.absSpeed).toLong()
                    nleSegment.keepTone = isKeepTone
                }

                param.listener?.onChanged(nleSpeed, isKeepTone)

                // The per-slot hook runs for each audio slot, and the per-track hook after each
                // track's slots, whether or not timing changed.
                afterApplyToSingleSlot?.invoke(it, nleTrackSlot)
            }

            afterApplyToSingleTrack?.invoke(it)

        }
    }


    /**
     * Keeps each animation's start and divides its length by the speed, e.g. 0 to 1000 at speed 2
     * becomes 0 to 500.
     */
    private fun changeAnimationDuration(nleTrackSlot: NLETrackSlot, nleSpeed: Float) {
        nleTrackSlot.videoAnims?.forEach {
            it.endTime =
                it.startTime + ((it.endTime - it.startTime) / nleSpeed).toLong()
        }
    }

    fun deleteRedundantSubTrack(nleModel: NLEModel, nleTrackType: NLETrackType) {
        // Audio, sticker and video use their helper lists (video means picture-in-picture tracks);
        // other types match enabled tracks of that type; the result is ordered from the highest
        // layer down.
        val trackList = when (nleTrackType) {
            NLETrackType.AUDIO -> {
                getAudioTrackList(nleModel)
            }
            NLETrackType.STICKER -> {
                getStickerTrackList(nleModel)
            }
            NLETrackType.VIDEO -> {
                getPipTrackList(nleModel)
            }
            else -> {
                nleModel.tracks.filter {
                    it.enable && nleTrackType(it) == nleTrackType
                }
            }
        }.sortedBy { -it.layer }

        // 从最上层开始删除空轨道，遇到非空轨道即停止
        trackList.forEach {
            if (it.slots.isNotEmpty()) {
                // This return leaves the whole function, so empty tracks below a non-empty one are
                // kept.
                return
            }
            nleModel.removeTrack(it)
        }
    }


    fun insertNewTrack(
        oriNLETrack: NLETrack,
        nleTrackSlot: NLETrackSlot,
        insertTrackLayer: Int,
        nleModel: NLEModel
    ): NLETrack {
        // The slot moves out of its original track; once it does, a BGM track is relabelled as
        // editor music.
        oriNLETrack.removeSlot(nleTrackSlot)
        if (oriNLETrack.getExtra("AudioTrackType") == "BGM") {
            oriNLETrack.setExtra("AudioTrackType", "EDITOR_MUSIC")
        }

        val newTrack = NLETrack()
        newTrack.isMainTrack = false
        newTrack.setVETrackType("audio")
        newTrack.extraTrackType = NLETrackType.AUDIO
        newTrack.layer = insertTrackLayer
        newTrack.addSlot(nleTrackSlot)
        newTrack.setExtra("track_layer", insertTrackLayer.toString())


        // The audio list is read before addTrack, so the new track is not shifted itself: existing
        // layers 1, 2, 3 with an insert at 2 become 1, 3, 4 and the new track takes 2.
        getAudioTrackList(nleModel).filter {
            it.layer >= insertTrackLayer
        }.forEach {
            it.layer += 1
        }

        nleModel.addTrack(newTrack)

        return newTrack
    }

    /**
     * 修改所有配乐素材的时间轴
     */
    fun fixEditorMusicTrackDuration(nleModel: NLEModel) {
        // Covers editor music tracks and BGM tracks whose first slot's endTime is not -2.
        nleModel.tracks.filter {
            isEditorMusicTrack(it) ||
                    (isBGMTrack(it) && it.sortedSlots.isNotEmpty() && it.sortedSlots[0].endTime.toInt() != -2)
        }.forEach {
            // Integer division compares whole thousands, so an overrun under 1000 is kept:
            // 10,000,900 against 10,000,000 compares 10,000 with 10,000 and trims nothing.
            while (it.measuredEndTime / 1000 > nleModel.mainTrack.measuredEndTime / 1000) {
                val nleTrackSlot = it.sortedSlots.lastOrNull() ?: continue
                // A last slot that starts before the main end is cut to end there; one starting at
                // or after it is removed, empty audio tracks are pruned from the top, and the loop
                // checks again.
                if (nleTrackSlot.startTime < nleModel.mainTrack.measuredEndTime) {
                    nleTrackSlot.measuredEndTime = nleModel.mainTrack.measuredEndTime
                    nleTrackSlot.endTime = nleModel.mainTrack.measuredEndTime
                } else {
                    it.removeSlot(nleTrackSlot)
                    deleteRedundantSubTrack(nleModel, NLETrackType.AUDIO)
                    continue
                }
            }
        }
    }

    /**
     * 调整贴纸的时间轴
     */
    fun fixStickerTrackDuration(nleModel: NLEModel) {
        // Only the last slot of each sticker track is checked, against the main track's measured
        // end without rounding.
        nleModel.tracks.filter { nleTrackType(it) == NLETrackType.STICKER }.forEach {
            val nleTrackSlot = it.sortedSlots.lastOrNull()
            if (nleTrackSlot != null && nleTrackSlot.endTime > nleModel.mainTrack.measuredEndTime) {
                nleTrackSlot.measuredEndTime = nleModel.mainTrack.measuredEndTime
                nleTrackSlot.endTime = nleModel.mainTrack.measuredEndTime
            }
        }
    }

    /**
     * 调整图片素材时长
     * @param matchSlotDuration  true 表示资源的 duration 等于图片在时间轴上的长度
     *                           false 表示资源的 duration 等于设置里的图片时长
     */
    fun fixImageSlotsDuration(nleModel: NLEModel, matchSlotDuration: Boolean) {
        // True copies each image slot's timeline length into its resource duration.
        if (matchSlotDuration) {
            nleModel.mainTrack?.sortedSlots?.filter {
                it.mainSegment.resource.resourceType == NLEResType.IMAGE
            }?.forEach {
                val d = it.endTime - it.startTime
                it.mainSegment.resource.duration = d
            }
        } else {
            val pictureTime = KVSettingsManager.get(SettingsKey.PICTURE_TRACK_TIME, 4000L)
            nleModel.mainTrack?.sortedSlots?.filter {
                it.mainSegment.resource.resourceType == NLEResType.IMAGE
            }?.forEach {
                // The setting, 4000 by default, is multiplied by 1000, so the default stores
                // 4,000,000.
                it.mainSegment.resource.duration = pictureTime * 1000
            }
        }

    }

    fun trimBGMTrackIfNeed(nleModel: NLEModel) {
        val track = nleModel.tracks.firstOrNull {
            isBGMTrack(it)
        } ?: return

        // Only a single-slot BGM track whose resource is shorter than the main track's maxEnd is
        // trimmed; any other shape is left unchanged.
        val slots = track.sortedSlots ?: return
        val slot = slots.firstOrNull()
        val nleSegmentAudio = slot?.let {
            NLESegmentAudio::class.java
                .getMethod("dynamicCast", NLENode::class.java)
                .invoke(null, it.mainSegment) as NLESegmentAudio?
        }
        // Returns when the BGM track has no slots or its first segment does not cast to audio.
        if (slot == null || nleSegmentAudio == null) {
            return
        }

        val draftDuration = nleModel.mainTrack.maxEnd

        //如果只有一个slots，而且音频文件时长小于视频总时长
        if (slots.size <= 1 && nleSegmentAudio.resource.duration < draftDuration) {

            //将音频slot的结束时间，设置为源音频的时长
            slot.endTime = nleSegmentAudio.resource.duration
        }
    }

    /**
     * Joins the end times of all main-track slots except the last, each divided by 1000, with
     * commas: ends 2000, 5000, 9000, 12000 give "2,5,9", and a single slot gives "".
     */
    fun updateStickPointExtra(nleModel: NLEModel) {
        val sb = StringBuilder()
        val slots = nleModel.mainTrack.sortedSlots
        slots.forEachIndexed { index, nleTrackSlot ->
            val curr = nleTrackSlot
            if (index != nleModel.mainTrack.sortedSlots.size - 1)
                sb.append((curr.endTime / 1000).toString())
            if (index < nleModel.mainTrack.sortedSlots.size - 2)
                sb.append(",")
        }
        // The string is built first and stored only on the first slot of a BGM track; with no BGM
        // track or no slot, nothing is written.
        val slot =
            nleModel.tracks?.firstOrNull {
                isBGMTrack(it)
            }?.sortedSlots?.firstOrNull() ?: return

        slot.setExtra("audio_stick_points", sb.toString())
    }

    fun fillLoopBGMTrack(nleModel: NLEModel) {
        val track = nleModel.tracks.firstOrNull {
            isBGMTrack(it)
        } ?: return

        // Only a BGM track that already has more than one slot is filled.
        if (track.sortedSlots.size > 1) {
            val slot = track.sortedSlots?.firstOrNull() ?: return

            // Example: maxEnd 25,000, resource 10,000, last slot starting at 10,000 ends at
            // 20,000; a clone of the first slot is added at 20,000 to 30,000, then the last end is
            // clamped to 25,000.
            if (track.sortedSlots.last().endTime < nleModel.mainTrack.maxEnd) {
                track.sortedSlots.last().endTime =
                    track.sortedSlots.last().startTime + slot.mainSegment.resource.duration
                if (track.sortedSlots.last().endTime < nleModel.mainTrack.maxEnd) {
                    while (track.sortedSlots.last().endTime < nleModel.mainTrack.maxEnd) {
                        val clone = NLETrackSlot.dynamicCast(slot.deepClone(true))
                        clone.startTime = track.sortedSlots.last().endTime
                        clone.endTime = clone.startTime + slot.mainSegment.resource.duration
                        track.addSlot(clone)
                    }
                }
                track.sortedSlots.lastOrNull()?.endTime = nleModel.mainTrack.maxEnd
            }
        }
    }

    /**
     * Returns the list from getPipTrackList unchanged.
     */
    fun getCurrentPipTrackList(nleModel: NLEModel): List<NLETrack> {
        return getPipTrackList(nleModel)
    }

    /**
     * 调整画中画轨道位置，使得和已有的同一轨道的slot不发生重合
     */
    fun adjustPipTrackLayerIfNeeded(
        editorContext: IEditorContext,
        expectedStartTime: Long,
        expectedEndTime: Long
    ) {
        // Acts only when a picture-in-picture slot is selected and is not the last slot in its
        // track.
        val selectedTrack = editorContext.selectedTrack ?: return
        val selectedSlot = editorContext.selectedTrackSlot ?: return

        if (!editorContext.isSelectPipTrack()) {
            //主轨
            return
        }

        if (isLastSlotInTrack(selectedSlot, selectedTrack)) {
            return
        }

        val nextTrackSlot = getNextSlotInTrack(selectedSlot, selectedTrack)
        // Only an overlap with the start of the next slot in the same track triggers a move.
        if (nextTrackSlot != null && expectedEndTime > nextTrackSlot.startTime) {
            // 待放置的区间和同一轨道的下一个slot 重合，需要放置到新的轨道（若分区间隙足够的话，则放置到新的轨道）
            val nextTrack = findNextTrackToAddPipSlot(
                getNLEModel(editorContext),
                expectedStartTime,
                expectedEndTime
            )

            selectedTrack.removeSlot(selectedSlot)
            if (nextTrack != null) {
                // The slot's transformZ is set to one above its new track's layer.
                selectedSlot.transformZ = nextTrack.layer + 1
                nextTrack.addSlot(selectedSlot)
            } else {
                //若分区间隙不够，则新建一条轨道放置
                val newTrack =
                    createNewPipTrack(getNLEModel(editorContext), selectedTrack)
                selectedSlot.transformZ = newTrack.layer + 1
                newTrack.addSlot(selectedSlot)
            }
            // Posted after the move so the selection event carries the slot in its new track.
            setVariable(editorContext, "select_slot_event", SelectSlotEvent(selectedSlot, false, 0))
        }

    }

    /**
     * 在已有Pip轨道选中的基础上 将 Pip 上移一层，使其不受其他轨道中 slot 的干扰
     */
    private fun createNewPipTrack(nleModel: NLEModel, selectTrack: NLETrack): NLETrack {
        // The index is taken before addTrack, so the shifted sublist holds only tracks that come
        // after selectTrack in the helper's list, and their "track_layer" extras are updated with
        // the layer.
        val pipTrackList = getPipTrackList(nleModel)
        val index = pipTrackList.indexOf(selectTrack)
        val isLastPipTrack = isLastPipTrack(nleModel, selectTrack)
        val newTrackLayer = selectTrack.layer + 1
        val nleTrack = NLETrack()
        nleTrack.layer = newTrackLayer
        nleTrack.setVETrackType("video")
        nleTrack.isMainTrack = false
        nleTrack.extraTrackType = NLETrackType.VIDEO
        nleTrack.setExtra("track_layer", newTrackLayer.toString())
        nleTrack.setExtra("track_extra_pip", "true")
        nleModel.addTrack(nleTrack)

        if (!isLastPipTrack) {
            // 不是 最后一条轨道的话，后续轨道需要 + 1
            pipTrackList.subList(index + 1, pipTrackList.size).forEach {
                val nextLayer = it.layer + 1
                it.layer = nextLayer
                it.setExtra("track_layer", nextLayer.toString())
            }
        }
        return nleTrack
    }

    /**
     * True when the track sits at the last index of the picture-in-picture list.
     */
    private fun isLastPipTrack(nleModel: NLEModel, selectTrack: NLETrack): Boolean {
        val pipTrackList = getPipTrackList(nleModel)
        return pipTrackList.indexOf(selectTrack) == pipTrackList.size - 1
    }


    /**
     * 给定slot是否是所在轨道的最后一个slot
     */
    private fun isLastSlotInTrack(nleTrackSlot: NLETrackSlot?, nleTrack: NLETrack?): Boolean {
        // Null input or a slot that isn't in the track gives false; membership is checked on
        // slots, position on sortedSlots.
        if (nleTrackSlot == null || nleTrack == null) {
            return false
        }
        if (!nleTrack.slots.contains(nleTrackSlot)) {
            return false
        }
        val sortedSlots = nleTrack.sortedSlots
        return sortedSlots.last().equals(nleTrackSlot)
    }

    /**
     * Same rules as isLastSlotInTrack, but checks the first slot in time order.
     */
    fun isFirstSlotInTrack(nleTrackSlot: NLETrackSlot?, nleTrack: NLETrack?): Boolean {
        if (nleTrackSlot == null || nleTrack == null) {
            return false
        }

        if (!nleTrack.slots.contains(nleTrackSlot)) {
            return false
        }
        val sortedSlots = nleTrack.sortedSlots
        return sortedSlots.first().equals(nleTrackSlot)
    }

    /**
     * 找出 slot 在水平方向上紧邻着的slot,如果同一轨道的slot是按时间轴有序排列的，则
     * 即是相同轨道上 startTime 比传入slot 的 starTime 大，且距离时间最短
     */
    private fun getNextSlotInTrack(
        nleTrackSlot: NLETrackSlot?,
        nleTrack: NLETrack?
    ): NLETrackSlot? {
        // Returns the slot that follows in time order, or null when the slot is last, either input
        // is null, or the slot is not in the track.
        if (nleTrackSlot == null || nleTrack == null) {
            return null
        }
        if (!nleTrack.slots.contains(nleTrackSlot)) {
            return null
        }
        val sortedSlots = nleTrack.sortedSlots

        val index = sortedSlots.indexOf(nleTrackSlot)
        return if (index < sortedSlots.size - 1) {
            sortedSlots[index + 1]
        } else {
            null
        }

    }


    /**
     * Returns the first track in the list's order with room for the range, or null when none has
     * room.
     */
    private fun findNextTrackToAddPipSlot(
        nleModel: NLEModel, startTime: Long, endTime: Long
    ): NLETrack? {
        val pipTrackList = getPipTrackList(nleModel)
        pipTrackList.forEach {
            if (hasEnoughSpaceInTrack(it, startTime, endTime)) {
                return it
            }
        }
        return null
    }

    /**
     * For the range 1000 to 3000, slots 500 to 1500, 1500 to 2500 and 2500 to 3500 each reject the
     * track, while 3000 to 4000 only touches the edge and is allowed.
     */
    private fun hasEnoughSpaceInTrack(nleTrack: NLETrack, startTime: Long, endTime: Long): Boolean {
        nleTrack.sortedSlots.forEach {
            if (it.startTime < startTime && it.endTime > startTime) {
                return false
            }
            if (it.startTime >= startTime && it.endTime <= endTime) {
                return false
            }
            if (it.startTime < endTime && it.endTime > endTime) {
                return false
            }
        }
        return true
    }

}
