package com.ss.ugc.android.editor.track.data

import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.track.TrackState
import com.ss.ugc.android.editor.track.fuctiontrack.TrackInfo
import com.ss.ugc.android.editor.track.widget.TrackStyle

/** how a slot came to be selected */
enum class SelectType { NORMAL, USER_CLICK, AUTO_PLAY_SELECT }

/** how much of the main track's view must be redone */
enum class UpdateType { NONE, RESET_NLE, RELOAD_ALL }

/**
 * The panel's selection: the track and slot (null when nothing is selected), whether the main
 * track must be redrawn, the slot's index, how it is drawn and how it came to be selected.
 */
data class TrackPanelSelectState(
    val updateMainTrack: Boolean,
    val track: NLETrack? = null,
    val slot: NLETrackSlot? = null,
    val selectIndex: Int? = null,
    val editType: TrackStyle = TrackStyle.NONE,
    val selectType: SelectType = SelectType.NORMAL
)

data class MainTrackState(val trackSlots: List<NLETrackSlot>, val updateType: UpdateType)

/**
 * Which sub-tracks show and where the panel's parts sit (dp).
 */
data class SubTrackTypeState(
    val trackState: TrackState,
    val mainTrackTopMargin: Float,
    val subTrackGroupTopMargin: Float,
    val pipTinySnapBottomMargin: Float,
    val empty: Boolean = false,
    val isRecordState: Boolean = false
)

/** the sub-tracks a dragged slot can be dropped on */
data class DropTrackState(val num: Int = 0, val tracks: List<TrackInfo> = emptyList())

/** the model's length and the play position (µs) */
data class TrackPanelTimeState(val duration: Long, val playTime: Long)
