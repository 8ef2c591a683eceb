/*
 * Turns track-panel gestures into editor state. Each callback publishes an event object into
 * editorContext under a string key, changes playback or UI controls on the playground, or sends
 * analytics through mobEventService. Some callbacks come in pairs. onMainTrackDragBegin pauses
 * playback and disables the console buttons, and onMainTrackDragEnd turns them back on.
 * onClipStart sets the panel's move-out limits by slot kind, and onClipEnd restores the theme
 * defaults. Every mobEventService call is null-safe, so when no analytics service is present only
 * the analytics are skipped.
 */
package com.ss.ugc.android.editor.main

import com.bytedance.ies.nle.editor_jni.NLESegmentInfoSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentTextSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.ugc.android.editor.base.theme.ThemeStore
import com.volcengine.ckbase.utils.postOnUiThread
import com.ss.ugc.android.editor.components.base.ActivityResultLauncher
import com.ss.ugc.android.editor.components.base.CKServiceProvider
import com.ss.ugc.android.editor.components.base.texteditor.ICKStyleTextEditor
import com.ss.ugc.android.editor.core.event.CommonClosePanelEvent
import com.ss.ugc.android.editor.core.event.MainTrackSlotClipEvent
import com.ss.ugc.android.editor.core.event.MainTrackSlotMoveEvent
import com.ss.ugc.android.editor.core.event.SelectedTrackSlotEvent
import com.ss.ugc.android.editor.core.event.TrackSlotClipEvent
import com.ss.ugc.android.editor.core.event.TrackSlotMoveEvent
import com.ss.ugc.android.editor.core.event.TransitionTrackSlotClickEvent
import com.ss.ugc.android.editor.core.settings.KVSettingsManager
import com.ss.ugc.android.editor.core.settings.SettingsKey
import com.ss.ugc.android.editor.core.utils.DLog
import com.ss.ugc.android.editor.core.getNLEEditor
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.getTotalDuration
import com.ss.ugc.android.editor.core.getVariable
import com.ss.ugc.android.editor.core.nleTrackType
import com.ss.ugc.android.editor.core.setVariable
import com.ss.ugc.android.editor.core.avgSpeed
import com.ss.ugc.android.editor.core.isAdjustFilter
import com.ss.ugc.android.editor.core.isAudioTrack
import com.ss.ugc.android.editor.core.isEffectSlot
import com.ss.ugc.android.editor.core.isFilter
import com.ss.ugc.android.editor.track.SeekInfo
import com.ss.ugc.android.editor.track.TrackEventListenerAdapter
import com.ss.ugc.android.editor.track.TrackPanel
import com.ss.ugc.android.editor.track.widget.TrackStyle
import java.util.concurrent.TimeUnit

/**
 * Keeps no state of its own: everything it reads or writes lives on playground, its editorContext,
 * or the panel controllers.
 */
class CKEditorPlaygroundTrackPanelListener(
    private val playground: CKEditorPlayground,
    private val trackPanel: TrackPanel
) : TrackEventListenerAdapter() {

    override fun onStartAndDuration(
        slot: NLETrackSlot,
        start: Int,
        duration: Int,
        side: Int
    ) {
        // The clip event is published right away. StartAndDurationAction goes through
        // postOnUiThread instead of running inline, so it runs after this callback has published
        // the event.
        playground.editorContext.setVariable(
            "main_track_slot_clip_event",
            MainTrackSlotClipEvent(slot, start, duration, side),
            true
        )

        postOnUiThread(50,
            StartAndDurationAction(
                side,
                slot,
                trackPanel,
                playground
            )
        )

        // Only video segments are reported to analytics. For other segments the method returns
        // here, after the event and the UI action have already been dispatched.
        val videoSegment = NLESegmentVideo.dynamicCast(slot.mainSegment) ?: return
        // Example: duration 3000 with avgSpeed 2.0 gives 1500, and a slot.duration of 2000000
        // gives 2000, so adjustDuration is -500. toInt truncates any fraction toward zero.
        val adjustDuration = (duration / videoSegment.avgSpeed() - slot.duration / 1000).toInt()
        // side == 0 is passed as the boolean flag.
        playground.mobEventService?.mobAdjustMaterialDuration(side == 0, adjustDuration)

    }

    override fun onAudioMuteClick(isAllMute: Boolean, needUpdate: Boolean) {
        // The mute flag is stored even when needUpdate is false. Only the published event and the
        // analytics depend on needUpdate.
        playground.mIsAllMute = isAllMute
        if (needUpdate) {
            playground.editorContext.setVariable(
                "ori_audio_mute_event",
                isAllMute
            )

            playground.mobEventService?.mobClickMute(isAllMute)
        }
    }

    override fun onMainTrackDragBegin() {
            playground.editorContext.player.pause()
            // 当开发者设置编辑模式后，在进行裁剪等操作时，底部功能栏默认不显示
            val defaultEditMode = KVSettingsManager.get(SettingsKey.DEFAULT_EDIT_MODE, false)
            // Visibility is the inverse of the setting, so when the key is unset (default false)
            // the bar stays visible.
            playground.funcBarController?.functionBarView?.setVisible(!defaultEditMode)
        // The buttons stay disabled until onMainTrackDragEnd turns them back on.
        enableConsoleBarButton(false)

    }

    override fun onMainTrackDragEnd(fromIndex: Int, targetIndex: Int) {
        playground.funcBarController?.functionBarView?.setVisible(true)
        enableConsoleBarButton(true)
        // Moving a clip from index 4 to 1 gives 3, and moving it later in the track gives a
        // negative count.
        val changeCount = fromIndex - targetIndex
        playground.mobEventService?.mobAdjustVideoOrder(changeCount)
    }

    override fun switchPreviewEditType(isOpen: Boolean, selectTrack: NLETrack?) {
        // Closing the preview or having no selected track does nothing. Tracks that are neither
        // video nor sticker exit the current edit mode.
        if (selectTrack != null && isOpen) {
            when(selectTrack.nleTrackType()) {
                NLETrackType.VIDEO ->  playground.enterEditorMode("material_video")
                NLETrackType.STICKER -> playground.enterEditorMode("material_sticker")
                else -> playground.exitCurrentEditMode()
            }
        }
    }

    override fun onClickBlankArea() {
        // The comparison with true sends a null (unset) variable to the unselect branch.
        if (playground.editorContext.getVariable<Boolean>("is_bottom_panel_showing") == true) {
            playground.editorContext.setVariable(
                "common_close_panel_event",
                CommonClosePanelEvent(true)
            )
        } else {
            playground.multiTrackController?.unSelectSlot()
        }
    }

    override fun onMainTrackMoveSlot(
        nleTrackSlot: NLETrackSlot,
        fromIndex: Int,
        toIndex: Int
    ) {
        playground.editorContext.setVariable(
            "main_track_slot_move_event",
            MainTrackSlotMoveEvent(nleTrackSlot, fromIndex, toIndex),
            true
        )
    }

    override fun onDragBegin() {
        // Only an audio selection is cleared when a drag starts; other selections are kept.
        if (playground.editorContext.selectedTrack.isAudioTrack()) {
            playground.multiTrackController?.unSelectSlot()
        }
    }

    override fun onMove(
        fromTrackIndex: Int,
        toTrackIndex: Int,
        slot: NLETrackSlot,
        newStart: Long,
        currPosition: Long,
        newDuration: Long,
        isInsert: Boolean
    ) {
        // The first flag is true when the slot stays on the same track. The old and new durations
        // are both divided by 1000.
        playground.mobEventService?.mobAdjustAudioOrder(
            fromTrackIndex == toTrackIndex,
            slot.duration / 1000,
            newDuration / 1000
        )

        playground.editorContext.setVariable(
            "track_slot_move_event",
            TrackSlotMoveEvent(
                slot,
                fromTrackIndex,
                toTrackIndex,
                newStart,
                currPosition,
                newDuration,
                isInsert
            )
        )

        // After a move, sticker, text and effect slots are selected again; other slot kinds keep
        // their current selection state.
        if (NLESegmentTextSticker.dynamicCast(slot.mainSegment) != null
            || NLESegmentInfoSticker.dynamicCast(slot.mainSegment) != null
            || slot.isEffectSlot()) {
            DLog.d("onMove 选中贴纸或Text轨道")
            playground.multiTrackController?.selectSlot(slot)
        }
    }

    override fun onClipStart(slot: NLETrackSlot) {
        // Filters may leave the main video but not the video range, effects get the reverse, and
        // all other slots follow the theme config. The edges are recomputed afterwards so the
        // handles reflect the new limits.
        if (slot.isFilter() || slot.isAdjustFilter()) {
            playground.multiTrackController?.trackPanel?.setCanMoveOutOfMainVideo(false)
            playground.multiTrackController?.trackPanel?.setCanMoveOutOfVideo(true)
        } else if(slot.isEffectSlot()) {
            playground.multiTrackController?.trackPanel?.setCanMoveOutOfMainVideo(true)
            playground.multiTrackController?.trackPanel?.setCanMoveOutOfVideo(false)
        } else {
            playground.multiTrackController?.trackPanel?.setCanMoveOutOfMainVideo(ThemeStore.trackUIConfig.canMoveOutOfMainVideo)
            playground.multiTrackController?.trackPanel?.setCanMoveOutOfVideo(ThemeStore.trackUIConfig.canMoveOutOfVideos)
        }
        playground.multiTrackController?.updateSelectSlotEdge()
    }

    override fun onClipEnd(slot: NLETrackSlot, startDiff: Long, duration: Long) {
        playground.editorContext.setVariable(
            "track_slot_clip_event",
            TrackSlotClipEvent(
                slot,
                startDiff,
                duration
            ),
            true
        )
        // Restores the theme defaults that onClipStart may have overridden, so the next drag is
        // not held to the filter or effect limits.
        playground.multiTrackController?.trackPanel?.setCanMoveOutOfMainVideo(ThemeStore.trackUIConfig.canMoveOutOfMainVideo)
        playground.multiTrackController?.trackPanel?.setCanMoveOutOfVideo(ThemeStore.trackUIConfig.canMoveOutOfVideos)
        playground.multiTrackController?.updateSelectSlotEdge()
    }

    override fun onScaleBegin() {
        playground.editorContext.player.pause()
    }

    override fun onAddResourceClick() {
        // Opens the add-media flow. AddResourceAction receives the result with the playground.
        ActivityResultLauncher.startAddMedia(playground.activity, AddResourceAction(playground))
    }

    override fun updateSelectSlot(
        nleTrack: NLETrack?,
        nleTrackSlot: NLETrackSlot?,
        style: TrackStyle,
        isUserClick: Boolean
    ) {
        // Analytics fire only for a user click in CLIP style with both the track and the slot
        // present. The pause below also happens when either one is null.
        if (isUserClick && style == TrackStyle.CLIP) {
            if (nleTrack != null && nleTrackSlot != null) {
                playground.mobEventService?.clickTrackToEdit()
            }
        }
        if (isUserClick && style == TrackStyle.CLIP) {
            playground.editorContext.player.pause()
        }
        // The selection event is published in every case, including programmatic updates and null
        // (deselection).
        playground.editorContext.setVariable(
            "selected_track_slot_event", SelectedTrackSlotEvent(
                nleTrack, nleTrackSlot, isUserClick
            )
        )
    }

    override fun onVideoPositionChanged(seek: SeekInfo) {
        // Only user seeks stop playback and move the player. Other seeks just broadcast the
        // position and update the timeline and sticker preview.
        if (seek.isFromUser) {
            if (playground.editorContext.player.isPlaying) {
                playground.stopTrack()
                playground.editorContext.player.pause()
            }
            val totalDuration = playground.editorContext.getTotalDuration()
            if (seek.isEnd) {
                // Seeking to the end is clamped to totalDuration.
                playground.editorContext.player.seek(totalDuration, seek.isFromUser)
                playground.notifyPlayTimeChanged(totalDuration)
            } else {
                // seek.position is converted from microseconds to milliseconds before seeking.
                playground.editorContext.player.seek(TimeUnit.MICROSECONDS.toMillis(seek.position), seek.isFromUser)
                playground.notifyPlayTimeChanged()
            }
            // 定位到结尾及之后时，当前时间与总时长都使用定位位置刷新
            if (totalDuration <= seek.position / 1000) {
                playground.notifyPlayTimeChanged(seek.position / 1000, seek.position / 1000)
            }
        }
        // The raw position is published without unit conversion.
        playground.editorContext.setVariable("video_position_event", seek.position)
        playground.previewPanel?.updateTimeline(seek.position)
        playground.previewStickerViewModel.onVideoPositionChange(seek.position)
    }

    override fun onTransitionClick(segment: NLETrackSlot, nextSegment: NLETrackSlot) {
        DLog.d("onTransitionClick segment: $segment  nextSegment: $nextSegment")
        playground.editorContext.setVariable(
            "transition_track_slot_click_event",
            TransitionTrackSlotClickEvent(segment, nextSegment)
        )
        // The transition pair is stored before the panel is opened.
        playground.funcBarController?.showTransactionPanel()
        playground.mobEventService?.mobClickTransfer()
    }

    override fun onUpdateVideoCover() {
        // Detaches the playground's nleListener from the editor before cover editing starts;
        // nothing in this listener attaches it again.
        playground.editorContext.getNLEEditor().removeConsumer(playground.nleListener)
        val cover = playground.editorContext.getNLEModel().cover
        // Falls back to an empty string when there is no cover, material or type.
        val coverTextString = cover?.coverMaterial?.type?.name ?: ""

        // Resets the shared style text editor before the cover activity is launched.
        ServiceManager.getService(ICKStyleTextEditor::class.java).resetState()
        CKServiceProvider.videoCoverService?.startVideoCoverActivity(
            playground.editorContext.getNLEEditor(),
            playground.activity,
            coverTextString
        )
    }

    /**
     * Toggles all five console-bar flags together. A null consoleBar, viewModel or flag skips that
     * assignment.
     */
    private fun enableConsoleBarButton(enable: Boolean) {
        playground.consoleBar?.viewModel?.playViewEnabled?.value = enable
        playground.consoleBar?.viewModel?.fullScreenViewEnabled?.value = enable
        playground.consoleBar?.viewModel?.redoViewEnabled?.value = enable
        playground.consoleBar?.viewModel?.undoViewEnabled?.value = enable
        playground.consoleBar?.viewModel?.keyframeViewEnabled?.value = enable
    }

    override fun onKeyframeSelected(keyframe: NLETrackSlot?) {
        // Stores the selection on the context's keyframeEditor, which getSelectedKeyframe reads
        // back.
        playground.editorContext.keyframeEditor.selectKeyframe.value = keyframe
    }

    override fun getSelectedKeyframe(): NLETrackSlot? {
        // Returns whatever onKeyframeSelected last stored, or null.
        return playground.editorContext.keyframeEditor.selectKeyframe.value
    }
}
