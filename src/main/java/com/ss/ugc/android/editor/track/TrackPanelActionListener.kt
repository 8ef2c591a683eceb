package com.ss.ugc.android.editor.track

import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.track.widget.TrackStyle

/**
 * What the track panel tells its host: clips trimmed or moved, slots selected, the play head moved,
 * and taps on blank space, transitions, the mute and add buttons. Times in µs unless named ms.
 */
interface TrackPanelActionListener {
    /** a main-track clip trimmed: start and duration in ms of its file, side 0 = left handle */
    fun onStartAndDuration(slot: NLETrackSlot, start: Int, duration: Int, side: Int)
    fun onAudioMuteClick(isAllMute: Boolean, needUpdate: Boolean)
    fun onMainTrackDragBegin()
    fun onMainTrackDragEnd(fromIndex: Int, targetIndex: Int)
    fun switchPreviewEditType(isOpen: Boolean, selectTrack: NLETrack?)
    fun onClickBlankArea()
    fun onMainTrackMoveSlot(nleTrackSlot: NLETrackSlot, fromIndex: Int, toIndex: Int)
    fun onDragBegin()
    fun onMove(
        fromTrackIndex: Int, toTrackIndex: Int, slot: NLETrackSlot, newStart: Long, currPosition: Long,
        newDuration: Long, isInsert: Boolean
    )
    fun onClipStart(slot: NLETrackSlot)
    fun onClipEnd(slot: NLETrackSlot, startDiff: Long, duration: Long)
    fun onScaleBegin()
    fun onAddResourceClick()
    fun updateSelectSlot(nleTrack: NLETrack?, nleTrackSlot: NLETrackSlot?, style: TrackStyle, isUserClick: Boolean)
    fun onVideoPositionChanged(seek: SeekInfo)
    fun onTransitionClick(segment: NLETrackSlot, nextSegment: NLETrackSlot)
    fun onUpdateVideoCover()
    fun onKeyframeSelected(keyframe: NLETrackSlot?)
    fun getSelectedKeyframe(): NLETrackSlot?
}

/**
 * Which sub-tracks the panel shows besides the main track.
 */
enum class TrackState { NORMAL, PIP, AUDIO, AUDIORECORD, TEXT, STICKER, VIDEOEFFECT, ADJUST, FILTER }

/**
 * The slot under the play head on the main track: its index, the slot and the time (µs).
 */
data class CurrentSlotInfo(val index: Int, val slot: NLETrackSlot?, val playTime: Long)

/**
 * A play-head move (µs); the sliding flags tell a drag of the timeline from a jump, isEnd a move
 * to the timeline's end.
 */
data class SeekInfo(
    val position: Long,
    val isSlidingPositionInSecond: Float = 0f,
    val isSlidingPosition: Float = 0f,
    val isFromUser: Boolean = true,
    val isEnd: Boolean = false
)
