package com.ss.ugc.android.editor.core

import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType

/*
 * Readings of the model, its tracks and slots that the editor keeps in extras: the VE track type
 * ("track_type"), the track's index ("track_index") and the audio track's role ("AudioTrackType",
 * see TrackType).
 */

const val EXTRA_VE_TRACK_TYPE = "track_type"
const val EXTRA_TRACK_INDEX = "track_index"
const val EXTRA_AUDIO_TRACK_TYPE = "AudioTrackType"

fun NLETrack.getVETrackType(): String? = getExtra(EXTRA_VE_TRACK_TYPE)

fun NLETrack.setVETrackType(type: String) {
    setExtra(EXTRA_VE_TRACK_TYPE, type)
}

var NLETrack.index: Int
    get() = getExtra(EXTRA_TRACK_INDEX)?.toIntOrNull() ?: 0
    set(value) {
        setExtra(EXTRA_TRACK_INDEX, value.toString())
    }

/**
 * The track's kind as the editor tagged it (extraTrackType; a track tagged NONE, such as the game play's shadow track,
 * is none of the editor's kinds), else as the engine gives it.
 */
fun NLETrack.nleTrackType(): NLETrackType = extraTrackType

val NLETrack.isBGMTrack: Boolean
    get() = getExtra(EXTRA_AUDIO_TRACK_TYPE) == TrackType.BGM

/**
 * A video slot whose file has sound.
 */
fun NLETrackSlot.hasOriginAudio(): Boolean {
    val segment = NLESegmentVideo.dynamicCast(mainSegment) ?: return false
    return segment.avFile?.hasAudio == true
}

const val EXTRA_EFFECT_SLOT = "slot_extra_is_effect"

/**
 * A slot of a video-effect track (the effect panel tags such slots with EXTRA_EFFECT_SLOT).
 */
fun NLETrackSlot.isEffectSlot(): Boolean = getExtra(EXTRA_EFFECT_SLOT) == "true"

/**
 * The segment's mean speed: its curve's mean when it has a curve, else its constant speed.
 */
fun NLESegmentVideo.avgSpeed(): Float = if (curveAveSpeed != 1.0) curveAveSpeed.toFloat() else absSpeed

fun NLEModel.hasClips(): Boolean = tracks.any { it.mainTrack && it.slots.isNotEmpty() }

/**
 * The lowest audio layer (from 1) free at [startTime]: a layer whose audio tracks have no slot
 * covering that time; one above the highest when all are taken.
 */
fun NLEModel.getAddTrackAudioLayer(startTime: Long): Int {
    val audioTracks = tracks.filter { !it.mainTrack && it.nleTrackType() == NLETrackType.AUDIO }
    var layer = 1
    while (audioTracks.any { track ->
            track.layer == layer && (track.getExtra(EXTRA_AUDIO_TRACK_TYPE) == TrackType.ORIGIN ||
                track.slots.any { startTime >= it.startTime && startTime < it.endTime })
        }) {
        layer++
    }
    return layer
}

/**
 * How many recordings whose name contains [key] the audio tracks hold.
 */
fun NLEModel.getRecordSegmentCount(key: String): Int = tracks
    .filter { it.nleTrackType() == NLETrackType.AUDIO }
    .flatMap { it.slots }
    .count {
        val resource = NLESegmentAudio.dynamicCast(it.mainSegment)?.resource
        resource?.resourceType == NLEResType.RECORD && resource.resourceName?.contains(key) == true
    }
