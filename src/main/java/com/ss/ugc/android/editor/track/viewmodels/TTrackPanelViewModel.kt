/*
 * Decides how the track panel lays out when the active sub-track state changes or the sub-track
 * list is filtered. Both paths derive three margins from the state and from which audio, sub-video
 * and text/sticker track lists are non-empty, then copy them into the inherited _subTrackTrackType
 * value. Switching also stores the recording flag and emptiness, and may republish the sub-track
 * list. Filtering only refreshes the margins and emptiness.
 */
package com.ss.ugc.android.editor.track.viewmodels

import com.ss.ugc.android.editor.track.TrackState
import com.ss.ugc.android.editor.track.data.TrackPanelSelectState
import com.ss.ugc.android.editor.track.fuctiontrack.TrackInfo
import com.ss.ugc.android.editor.track.utils.SizeUtil

class TTrackPanelViewModel: TrackPanelViewModel() {
    override fun setSelectState(state: TrackPanelSelectState, fromBlackArea: Boolean) {
        super.setSelectState(state, fromBlackArea)
    }

    /**
     * 切换子轨道
     */
    override fun switchSubTrackState(subTrackState: TrackState) {
        // isRecordState is true only for the step from AUDIORECORD to AUDIO. If _subTrackTrackType
        // holds no value, the safe-call copy yields null and no state is built.
        val oldSubTrackState = _subTrackTrackType.value?.trackState
        val isRecordState = (oldSubTrackState == TrackState.AUDIORECORD && subTrackState == TrackState.AUDIO)
        val mainTrackTopMargin = calcMainTrackTopMargin(subTrackState)
        val subTrackGroupTopMargin = calcSubTrackGroupTopMargin(subTrackState)
        val pipTinySnapBottomMargin = calcPipTinySnapBottomMargin(subTrackState)
        val isEnableTwiceShowScaleAndPlayTime = oldSubTrackState == TrackState.PIP && subTrackState != TrackState.PIP
        var trackEmpty = getTrackTypeList(subTrackState).isEmpty()
        _subTrackTrackType.value = _subTrackTrackType.value?.copy(trackState = subTrackState,
            mainTrackTopMargin = mainTrackTopMargin,
            subTrackGroupTopMargin = subTrackGroupTopMargin,
            pipTinySnapBottomMargin = pipTinySnapBottomMargin,
            empty = trackEmpty,
            isRecordState = isRecordState
        )
        // The list is republished only on a real state change that does not leave PIP: PIP to TEXT
        // keeps the current list, while NORMAL to AUDIO republishes curSubTrackList.
        if (oldSubTrackState != subTrackState) {
            if (!isEnableTwiceShowScaleAndPlayTime) {
                _subTrackList.value = curSubTrackList
            }
        }
    }

    override fun afterFilterSubTracks() {
        // Falls back to NORMAL when no state is set; empty is true only if a sub-track list exists
        // and has no items.
        val trackState = _subTrackTrackType.value?.trackState ?: TrackState.NORMAL
        val mainTrackTopMargin = calcMainTrackTopMargin(trackState)
        val subTrackGroupTopMargin = calcSubTrackGroupTopMargin(trackState)
        val pipTinySnapBottomMargin = calcPipTinySnapBottomMargin(trackState)
        _subTrackTrackType.value = _subTrackTrackType.value?.copy(
            mainTrackTopMargin = mainTrackTopMargin,
            subTrackGroupTopMargin = subTrackGroupTopMargin,
            pipTinySnapBottomMargin = pipTinySnapBottomMargin,
            empty = _subTrackList.value?.isEmpty() == true)
    }

    /**
     * Fewer than three sub-tracks give 150dp converted to pixels; three or more give 158dp.
     */
    override fun adjustTimePlayHeadLength(subTrackList: List<TrackInfo>): Int {
        return if (subTrackList.size < 3) SizeUtil.dp2px(150f) else SizeUtil.dp2px(158f)
    }

    private fun calcSubTrackGroupTopMargin(subTrackState: TrackState): Float {
        // TEXT and PIP get 9 when audio tracks exist and 4 otherwise; every other state gets 4.
        val bottomMargin = when(subTrackState) {
            TrackState.TEXT -> {
                if(audioTrackList.isNotEmpty()) 9f else 4f
            }
            TrackState.PIP -> {
                if(audioTrackList.isNotEmpty()) 9f else 4f
            }
            else -> {
                4f
            }
        }
        return bottomMargin
    }

    private fun calcPipTinySnapBottomMargin(subTrackState: TrackState): Float {
        // TEXT always gets 4; other states get 9 only when text/sticker tracks exist.
        val topMargin = when(subTrackState) {
            TrackState.TEXT -> {
                4f
            }
            else ->
                if(textStickerTrackList.isNotEmpty()) 9f else 4f
        }
        return topMargin
    }

    private fun calcMainTrackTopMargin(subTrackState: TrackState):Float  {
        // The margin grows with the non-empty track lists. In NORMAL, sub-video and text/sticker
        // together give 51, only sub-video 47, only text/sticker 25, and none 20. AUDIO gives 30,
        // 25 or 20 for two, one or no non-empty lists. TEXT and PIP each check one list, for 25 or
        // 20. Other states get 20.
        return when (subTrackState) {
            TrackState.TEXT -> {
                if (subVideoTrackList.isNotEmpty()) 25f
                else 20f
            }
            TrackState.PIP -> {
                if (textStickerTrackList.isNotEmpty()) 25f
                else 20f
            }
            TrackState.NORMAL -> {
                if (subVideoTrackList.isNotEmpty() && textStickerTrackList.isNotEmpty()) 51f
                else if (subVideoTrackList.isNotEmpty() && textStickerTrackList.isEmpty()) 47f
                else if (subVideoTrackList.isEmpty() && textStickerTrackList.isNotEmpty()) 25f
                else 20f
            }
            TrackState.AUDIO -> {
                if (subVideoTrackList.isNotEmpty() && textStickerTrackList.isNotEmpty()) 30f
                else if (subVideoTrackList.isNotEmpty() && textStickerTrackList.isEmpty() ||
                    subVideoTrackList.isEmpty() && textStickerTrackList.isNotEmpty()
                )
                    25f
                else 20f
            }
            else -> {
                20f
            }
        }
    }

}
