package com.ss.ugc.android.editor.core.mapper

import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.core.TrackType
import com.ss.ugc.android.editor.core.api.params.ChangeSpeedParam

/**
 * Keeps the original-sound tracks (audio tracks tagged AudioTrackType ORIGIN) in step with the
 * main track: each of their slots names, in its "ori_video_slot_id" extra, the main-track slot whose
 * sound it carries, and follows that slot's place, speed and volume.
 */
object OriAudioTrackSlotSyncManager {

    const val EXTRA_VIDEO_SLOT_ID = "ori_video_slot_id"

    private fun originTracks(model: NLEModel): List<NLETrack> =
        model.tracks.filter { !it.mainTrack && it.getExtra("AudioTrackType") == TrackType.ORIGIN }

    private fun videoSlotOf(model: NLEModel, audioSlot: NLETrackSlot): NLETrackSlot? {
        val id = audioSlot.getExtra(EXTRA_VIDEO_SLOT_ID) ?: return null
        return model.tracks.firstOrNull { it.mainTrack }?.slots?.firstOrNull { it.uuid == id }
    }

    /**
     * Moves each original-sound slot to its video slot's measured times.
     */
    @JvmStatic
    fun realign(model: NLEModel) {
        originTracks(model).forEach { track ->
            track.slots.forEach { audio ->
                val video = videoSlotOf(model, audio) ?: return@forEach
                audio.startTime = video.measuredStartTime
                audio.endTime = video.measuredEndTime
            }
        }
    }

    /**
     * Drops the original-sound slots whose video slot left the main track.
     */
    @JvmStatic
    fun realignVideoAndAudioSlot(model: NLEModel) {
        originTracks(model).forEach { track ->
            track.slots.filter { videoSlotOf(model, it) == null }.forEach { track.removeSlot(it) }
        }
    }

    @JvmStatic
    fun applyVolumeToAll(model: NLEModel, volume: Float) {
        originTracks(model).forEach { track ->
            track.slots.forEach { NLESegmentAudio.dynamicCast(it.mainSegment)?.volume = volume }
        }
    }

    /**
     * Gives the video slot's original-sound slot the new speed and the video slot's end.
     */
    @JvmStatic
    fun syncSpeed(model: NLEModel, videoSlot: NLETrackSlot, param: ChangeSpeedParam) {
        originTracks(model).forEach { track ->
            track.slots.filter { it.getExtra(EXTRA_VIDEO_SLOT_ID) == videoSlot.uuid }.forEach { audio ->
                val segment = NLESegmentAudio.dynamicCast(audio.mainSegment) ?: return@forEach
                param.speed?.let { segment.absSpeed = it }
                param.changeTone?.let { segment.keepTone = it }
                audio.startTime = videoSlot.measuredStartTime
                audio.endTime = videoSlot.measuredEndTime
            }
        }
    }
}
