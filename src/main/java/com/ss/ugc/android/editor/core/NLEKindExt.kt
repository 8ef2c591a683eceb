package com.ss.ugc.android.editor.core

import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLESegmentFilter
import com.bytedance.ies.nle.editor_jni.NLESegmentImageSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentInfoSticker
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.ss.ugc.android.editor.core.handler.real.AdjustNLEHandler
import com.ss.ugc.android.editor.core.handler.real.FilterNLEHandler

/*
 * The kinds of tracks and slots as the panels ask for them (an absent track is of no kind), the
 * slots of the global filter, adjust and sticker tracks, and the time units: the model counts in
 * µs, the player and panels in ms.
 */

fun NLETrack?.isVideoTrack(): Boolean = this != null && nleTrackType() == NLETrackType.VIDEO

fun NLETrack?.isAudioTrack(): Boolean = this != null && nleTrackType() == NLETrackType.AUDIO

fun NLETrack?.isStickerTrack(): Boolean = this != null && nleTrackType() == NLETrackType.STICKER

fun NLETrack?.isFilterTrack(): Boolean = this != null && nleTrackType() == NLETrackType.FILTER

/** the receiver form of isPipTrack(track) */
fun NLETrack?.isPipTrack(): Boolean = this != null && isPipTrack(this)

/** the receiver form of getPipTrackList(model) */
fun NLEModel.getPipTrackList(): List<NLETrack> = getPipTrackList(this)

/**
 * A slot of the global adjust track (AdjustNLEHandler names its filter segment after the track).
 */
fun NLETrackSlot.isAdjustFilter(): Boolean =
    NLESegmentFilter.dynamicCast(mainSegment)?.filterName == AdjustNLEHandler.GLOBAL_ADJUST_TRACK

/**
 * A filter slot other than an adjust one.
 */
fun NLETrackSlot.isFilter(): Boolean = NLESegmentFilter.dynamicCast(mainSegment) != null && !isAdjustFilter()

fun NLETrackSlot.isImageSticker(): Boolean = NLESegmentImageSticker.dynamicCast(mainSegment) != null

private fun NLEModel.slotsOfTracks(veTrackType: String): List<NLETrackSlot> =
    tracks.filter { it.getVETrackType() == veTrackType }.flatMap { it.sortedSlots }

fun NLEModel.filterTrackSlotList(): List<NLETrackSlot> = slotsOfTracks(FilterNLEHandler.GLOBAL_FILTER_TRACK)

fun NLEModel.adjustTrackSlotList(): List<NLETrackSlot> = slotsOfTracks(AdjustNLEHandler.GLOBAL_ADJUST_TRACK)

private fun NLEModel.stickerSlots(): List<NLETrackSlot> =
    tracks.filter { it.nleTrackType() == NLETrackType.STICKER }.flatMap { it.sortedSlots }

fun NLEModel.infoStickerSlotList(): List<NLETrackSlot> =
    stickerSlots().filter { NLESegmentInfoSticker.dynamicCast(it.mainSegment) != null }

fun NLEModel.imageStickerSlotList(): List<NLETrackSlot> = stickerSlots().filter { it.isImageSticker() }

/**
 * The layer for a new track of the VE track type [trackType]: one above the highest of that
 * type's sub tracks (1 for the first).
 */
fun NLEModel.getAddTrackLayer(trackType: String): Int =
    (tracks.filter { !it.mainTrack && it.getVETrackType() == trackType }.maxOfOrNull { it.layer } ?: 0) + 1

const val EXTRA_FOLLOW_MAX = "follow_max"

/**
 * Lets the track count toward the model's length on the track panel ("follow_max"; only "FALSE"
 * leaves it out).
 */
fun markFollowMax(track: NLETrack) {
    track.setExtra(EXTRA_FOLLOW_MAX, "TRUE")
}

/**
 * The track's loudest slot volume: 0 when all its slots are muted or it has none.
 */
val NLETrack.volume: Float
    get() = slots.maxOfOrNull { it.mainSegment?.volume ?: 0f } ?: 0f

/**
 * The media files of the track's slots in time order; null for an absent track.
 */
fun NLETrack?.getMediaFilePathList(): ArrayList<String>? =
    this?.sortedSlots?.mapNotNullTo(ArrayList()) { it.mainSegment?.resource?.resourceFile }

/** ms to µs */
fun Long.toMicro(): Long = this * 1000

/** µs to ms */
fun Long.toMilli(): Long = this / 1000
