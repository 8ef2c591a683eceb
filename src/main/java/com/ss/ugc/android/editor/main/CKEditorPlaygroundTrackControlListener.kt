/*
 * Handles track segment selection for the playground by publishing selection events into the
 * editor context, switching the preview edit type, pausing the player, refreshing the function bar
 * and moving the play position into the selected slot. Auto-play selections return right after the
 * function bar refresh, so the sticker preview, pause and seek steps run only for other selection
 * types. The track panel action listener it hands out is the panel listener it was built with.
 */
package com.ss.ugc.android.editor.main

import com.bytedance.ies.nle.editor_jni.NLESegmentSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentTextTemplate
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.core.event.SelectSlotEvent
import com.ss.ugc.android.editor.core.event.SelectedTrackSlotEvent
import com.ss.ugc.android.editor.core.setVariable
import com.ss.ugc.android.editor.track.TrackPanelActionListener
import com.ss.ugc.android.editor.track.TrackPanelControlListener
import com.ss.ugc.android.editor.track.TrackState
import com.ss.ugc.android.editor.track.data.SelectType
import com.ss.ugc.android.editor.track.widget.TrackStyle

class CKEditorPlaygroundTrackControlListener(
    private val panelListener: CKEditorPlaygroundTrackPanelListener, private val playground: CKEditorPlayground,
) : TrackPanelControlListener {
    override fun getTrackPanelListener(): TrackPanelActionListener {
        return panelListener
    }

    override fun showOrHideNullAudioTrack() {
        // do nothing
    }

    override fun onSegmentSelect(nleTrack: NLETrack?, nleTrackSlot: NLETrackSlot?, selectType: SelectType) {
        val controller = playground.multiTrackController
        val editType = controller?.curSelectState?.editType
        // A user click on a non-null slot in clip style records a click-to-edit event, and
        // clicking a main-track slot also leaves canvas edit mode.
        if (selectType == SelectType.USER_CLICK &&
            nleTrack != null && nleTrackSlot != null && editType == TrackStyle.CLIP
        ) {
            playground.mobEventService?.clickTrackToEdit()
            if (nleTrack.mainTrack && playground.isCanvasEdit) {
                playground.isCanvasEdit = false
            }
        }
        // selected track slot changed
        playground.editorContext.setVariable(
            "selected_track_slot_event",
            SelectedTrackSlotEvent(nleTrack, nleTrackSlot, selectType == SelectType.USER_CLICK)
        )
        // the read-aloud panel follows the selected text under this name
        playground.editorContext.setVariable("slot_select_change_event", SelectSlotEvent(nleTrackSlot))
        // Clip style always switches the preview to clip editing; otherwise the non-clip preview
        // is set only outside canvas edit, so canvas edit keeps its own preview.
        if (editType == TrackStyle.CLIP) {
            panelListener.switchPreviewEditType(true, nleTrack)
        } else if (!playground.isCanvasEdit) {
            panelListener.switchPreviewEditType(false, nleTrack)
        }
        // An auto-play selection only refreshes the function bar, and only outside canvas edit,
        // then returns before the sticker stop, pause and seek steps below.
        if (selectType == SelectType.AUTO_PLAY_SELECT) {
            if (!playground.isCanvasEdit) {
                playground.funcBarController?.handleTrackSelection(nleTrack, nleTrackSlot)
                playground.updateFunctionEnable()
            }
            return
        }

        // handle stopping sticker animation
        val currentTrackSlot = playground.editorContext.selectedTrackSlot
        if (currentTrackSlot != null) {
            if (NLESegmentSticker.dynamicCast(currentTrackSlot.mainSegment) != null ||
                NLESegmentTextTemplate.dynamicCast(currentTrackSlot.mainSegment) != null
            ) {
                playground.editorContext.player.stopStickerAnimationPreview(currentTrackSlot)
            }
        }

        // handle editing mode exit scenario
        if (nleTrackSlot == null) {
            // Deselecting everything while in canvas edit resets the sub-track UI to normal and
            // exits that edit mode.
            if (playground.isCanvasEdit) {
                playground.multiTrackController?.switchSubTrackUIState(TrackState.NORMAL)
                playground.exitCurrentEditMode()
            }
        }
        if (nleTrackSlot != null && !playground.isCanvasEdit) {
            playground.editorContext.player.pause()
        }
        // The function bar is refreshed in every case except a normal selection of a main-track
        // slot during canvas edit.
        if (!(selectType == SelectType.NORMAL && playground.isCanvasEdit && nleTrack != null && nleTrack.mainTrack && nleTrackSlot != null)) {
            playground.funcBarController?.handleTrackSelection(nleTrack, nleTrackSlot)
            playground.updateFunctionEnable()
        }

        // keep the play position inside the selected slot
        if (nleTrackSlot != null) {
            // With no main-track slot at the current time the play time falls back to 0, so a slot
            // starting later seeks to just after its start.
            val mainTrackPlayTime =
                playground.multiTrackController?.findMainTrackSlotByCurrentTime()?.playTime ?: 0L
            val selectedSlotTimeRange = LongArray(2)
            playground.editorContext.getSelectedSlotTimeRange(selectedSlotTimeRange)
            val startTime = selectedSlotTimeRange[0]
            val endTime = selectedSlotTimeRange[1]
            // Seeks land 1000 inside the slot: for range 5000..9000, play time 2000 seeks to 6000
            // and play time 12000 seeks to 8000.
            if (startTime > mainTrackPlayTime) {
                playground.editorContext.player.seekAndMoveTrackAsync(startTime + 1000)
            } else if (mainTrackPlayTime > endTime) {
                playground.editorContext.player.seekAndMoveTrackAsync(endTime - 1000)
            } else if (!playground.isCanvasEdit) {
                // 片段中间选择，seek 到已有的游标位置
                playground.editorContext.player.seekAndMoveTrackAsync(mainTrackPlayTime)
            }
        }
    }
}
