package com.ss.ugc.android.editor.track.control

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.bytedance.ies.nle.editor_jni.NLEEditorListener
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.getCurrentPosition
import com.ss.ugc.android.editor.core.getNLEEditor
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.track.CurrentSlotInfo
import com.ss.ugc.android.editor.track.TrackPanel
import com.ss.ugc.android.editor.track.TrackPanelInnerListener
import com.ss.ugc.android.editor.track.TrackState
import com.ss.ugc.android.editor.track.data.SelectType
import com.ss.ugc.android.editor.track.data.TrackPanelSelectState
import com.ss.ugc.android.editor.track.extension.targetTimeRange
import com.ss.ugc.android.editor.track.viewmodels.TrackPanelViewModel
import com.ss.ugc.android.editor.track.widget.TrackStyle

/**
 * Keeps the track panel in step with the editor's model: every change of the NLE model goes to the
 * panel's view model, whose main track, sub-tracks, length and selection are shown on the panel.
 * Taps on the panel select (CLIP style, user click) or, on blank space, go to onClickBlankArea;
 * every selection is reported to the panel's TrackPanelControlListener.
 */
class MultiTrackController(
    private val activity: FragmentActivity,
    val trackPanel: TrackPanel,
    private val trackViewModel: TrackPanelViewModel
) : TrackPanelInnerListener {

    private val editorContext = ContextProvider.get(activity)
    private val mainTrackController = MainTrackController(activity, trackPanel.mainTrack)
    private val nleListener = object : NLEEditorListener() {
        override fun onChanged() {
            trackViewModel.updateNLEModel(editorContext.getNLEModel())
        }
    }

    val curSelectState: TrackPanelSelectState?
        get() = trackViewModel.trackSelectState.value

    init {
        trackPanel.innerListener = this
        trackPanel.slotClickListener = { slot ->
            if (slot == null) trackPanel.actionListener?.onClickBlankArea() else selectSlot(slot, SelectType.USER_CLICK)
        }
        trackViewModel.mainTrackState.observe(activity) {
            trackPanel.mainTrackSlots = it.sortedSlots
            mainTrackController.updateNLETrack(it)
            trackPanel.invalidateTracks()
        }
        trackViewModel.subTrackList.observe(activity) { trackPanel.updateSubTracks(it) }
        trackViewModel.maxTimeState.observe(activity) { trackPanel.updateDuration(it.duration) }
        trackViewModel.trackSelectState.observe(activity) { state ->
            mainTrackController.setSelectState(state)
            trackPanel.selectSubSlot(if (state.updateMainTrack) null else state.slot)
            trackPanel.controlListener?.onSegmentSelect(state.track, state.slot, state.selectType)
        }
        val editor = editorContext.getNLEEditor()
        editor.addConsumer(nleListener)
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) editor.removeConsumer(nleListener)
        })
        trackViewModel.updateNLEModel(editor.model)
    }

    /**
     * selects the slot on whichever track holds it (a video effect: among its video effects); a slot of no track
     * clears the selection
     */
    fun selectSlot(slot: NLETrackSlot, selectType: SelectType = SelectType.NORMAL) {
        val model = editorContext.getNLEModel()
        val track = model.getTrackBySlot(slot) ?: model.tracks.firstOrNull { slot in it.videoEffects } ?: return unSelectSlot()
        trackViewModel.setSelectState(
            TrackPanelSelectState(
                updateMainTrack = track.mainTrack && slot in track.slots,
                track = track,
                slot = slot,
                selectIndex = track.sortedSlots.indexOf(slot),
                editType = TrackStyle.CLIP,
                selectType = selectType
            )
        )
    }

    override fun unSelectSlot() {
        trackViewModel.setSelectState(TrackPanelSelectState(false))
    }

    /** a slot was trimmed or moved: its frame is drawn again at its new edges */
    fun updateSelectSlotEdge() {
        curSelectState?.let { mainTrackController.setSelectState(it) }
        trackPanel.invalidateTracks()
    }

    fun switchSubTrackUIState(state: TrackState) {
        trackViewModel.switchSubTrackState(state)
    }

    /** the main-track slot under the player's position */
    fun findMainTrackSlotByCurrentTime(): CurrentSlotInfo =
        trackViewModel.getMainTrackSlotByCurrentTime(editorContext.getCurrentPosition())

    override fun setScaleSize(scale: Double) {
        mainTrackController.setScaleSize(scale)
    }

    override fun updateScrollX(scrollX: Int, onlyRefreshFile: Boolean, mustRefresh: Boolean) {
        mainTrackController.updateScrollX(scrollX, onlyRefreshFile, mustRefresh)
    }

    override fun callSubTrackListUpdate() {
        trackViewModel.updateSubTrackList()
    }

    /** drops the selection when the play head (µs) is outside the selected slot */
    override fun unSelectSlotIfNeed(timestamp: Long) {
        val slot = curSelectState?.slot ?: return
        if (timestamp !in slot.targetTimeRange) unSelectSlot()
    }
}
