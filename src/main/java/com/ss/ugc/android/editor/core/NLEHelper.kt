package com.ss.ugc.android.editor.core

import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLESegment
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.ss.ugc.android.editor.core.publicUtils.MediaUtil
import com.ss.ugc.android.editor.core.publicUtils.VideoMetaDataInfo

/*
 * The same helpers called as plain functions (the extensions' receiver as first argument), and
 * the track kinds.
 */

fun getNLEModel(editorContext: IEditorContext): NLEModel = editorContext.getNLEModel()

fun setVariable(editorContext: IEditorContext, key: String, value: Any?) {
    editorContext.setVariable(key, value)
}

fun nleTrackType(track: NLETrack): NLETrackType = track.nleTrackType()

fun isBGMTrack(track: NLETrack): Boolean = track.isBGMTrack

fun isEditorMusicTrack(track: NLETrack): Boolean = track.getExtra(EXTRA_AUDIO_TRACK_TYPE) == TrackType.EDITOR_MUSIC

/**
 * A video track other than the main one.
 */
fun isPipTrack(track: NLETrack): Boolean = !track.mainTrack && track.nleTrackType() == NLETrackType.VIDEO

fun getAudioTrackList(model: NLEModel): List<NLETrack> = model.audioTrackList

fun getPipTrackList(model: NLEModel): List<NLETrack> = model.tracks.filter { isPipTrack(it) }.sortedBy { it.layer }

fun getStickerTrackList(model: NLEModel): List<NLETrack> =
    model.tracks.filter { it.nleTrackType() == NLETrackType.STICKER }.sortedBy { it.layer }

/**
 * The size (before rotation), rotation and length (ms) of a media file; images have no length.
 */
fun fileInfo(path: String, type: NLEResType): VideoMetaDataInfo =
    if (type == NLEResType.IMAGE) MediaUtil.getImageInfo(path) else MediaUtil.getRealVideoMetaDataInfo(path)

/**
 * Sets the volume of a video or audio segment; other segments have none.
 */
fun setVolume(segment: NLESegment, volume: Float) {
    NLESegmentVideo.dynamicCast(segment)?.let { it.volume = volume; return }
    NLESegmentAudio.dynamicCast(segment)?.let { it.volume = volume }
}
