/*
 * Handles clicks on the clip-editing and picture-in-picture items of the function bar. A fixed set
 * of type strings decides which items this handler claims. Each claimed type either edits the
 * selected slot through CutViewModel or opens a sub-panel fragment. Construction wires two
 * LiveData observers: one turns the pip-layer item on or off from isPipLayerEnable, and one
 * recomputes that flag on every seek. The flag is then seeded from the current position. Some edit
 * branches call editorContext.done() themselves after the view model call. The rest pass a
 * CommitLevel or make no such call here.
 */
package com.ss.ugc.android.editor.main.bottom.handler

import androidx.collection.ArraySet
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.dalrivio.VEEditor
import com.ss.ugc.android.editor.base.functions.BaseFunctionHandler
import com.ss.ugc.android.editor.base.functions.FunctionItem
import com.ss.ugc.android.editor.base.monitior.ReportUtils
import com.ss.ugc.android.editor.base.resource.ResourceType
import com.ss.ugc.android.editor.base.utils.runOnUiThread
import com.ss.ugc.android.editor.bottom.viewmodel.CutViewModel
import com.ss.ugc.android.editor.components.base.ActivityResultLauncher
import com.ss.ugc.android.editor.components.base.CKServiceProvider
import com.ss.ugc.android.editor.components.base.api.IVideoMaskService
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.event.SelectedTrackSlotEvent
import com.ss.ugc.android.editor.core.getCurrentPosition
import com.ss.ugc.android.editor.core.done
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.getPipTrackList
import com.ss.ugc.android.editor.core.isPipTrack
import com.ss.ugc.android.editor.core.setSlotExtra
import com.ss.ugc.android.editor.core.setVariable
import com.ss.ugc.android.editor.core.handler.IReverseListener
import com.ss.ugc.android.editor.core.utils.Toaster
import com.ss.ugc.android.editor.main.R
import com.ss.ugc.android.editor.main.bottom.panel.coordinate.CoordinateFragment
import com.ss.ugc.android.editor.main.bottom.panel.layer.PipLayerFragment
import com.ss.ugc.android.editor.main.bottom.panel.speed.CurveSpeedFragment
import com.ss.ugc.android.editor.main.bottom.panel.speed.SpeedNormalFragment
import com.ss.ugc.android.editor.main.bottom.panel.videoeffect.BlendModeFragment
import com.ss.ugc.android.editor.main.bottom.panel.volume.VolumeFragment
import com.ss.ugc.android.editor.track.extension.getTargetTimeRange
import com.volcengine.ckbase.widget.LoadingDialog

/**
 * 剪辑模块的主面板功能点击处理
 */
class VideoCutFunctionHandler(activity: FragmentActivity, containerId: Int) :
    BaseFunctionHandler(activity, containerId) {

    /**
     * isNeedHandle returns false for any type missing from this set, so a new branch in
     * onHandleClicked also needs its type added here. ArraySet keeps the contains lookup cheap for
     * about two dozen strings.
     */
    private val handleTypeList = ArraySet(
        listOf(
            "cut",
            //画中画编辑主面板
            "pip",
            "type_cut_speed",
            "type_cut_anim",
            "type_cut_split",
            "type_cut_delete",
            "type_cut_replace",
            "type_cut_copy",
            "type_cut_crop",
            "type_cut_rotate",
            "type_cut_mirror",
            "type_cut_reverse",
            "type_cut_blendmode",
            "type_cut_freeze",
            "type_video_mask",
            "volume",
            "type_cut_volume",
            "type_cut_pip",
            "speed",
            "curve_speed",
            "type_cut_pip_layer",
            "type_coordinate_position",
            "type_cut_switch_to_pip",
            "type_cut_switch_to_main"
        )
    )

    /**
     * Both lazy values are read in init, so they are resolved while the handler is being
     * constructed, not on first click.
     */
    internal val viewModel by lazy { CutViewModel.get(activity) }
    internal val editorContext by lazy { ContextProvider.get(activity) }

    init {
        // The function manager is looked up per activity through its hashCode. If the service or
        // controller is absent, the toggle silently does nothing. Only an exact true enables the
        // item, so a null flag disables it.
        viewModel.isPipLayerEnable.observe(activity as LifecycleOwner) { enableLayer ->
            val functionManager = CKServiceProvider.functionBarService
                ?.getFuncBarController(activity.hashCode())?.getFunctionManager()
            if (enableLayer == true) {
                functionManager?.enableFuncItem("type_cut_pip_layer")
            } else {
                functionManager?.disableFuncItem("type_cut_pip_layer")
            }
        }
        // The seek value is tested against the selected slot's target range. With no selected
        // slot, contains yields null, which differs from false and is stored as null; the observer
        // above treats that as disabled. Writes happen only on change, to avoid re-notifying the
        // observer with the same value.
        viewModel.seekVideoPositionEvent.observe(activity as LifecycleOwner) {
            val isPip = editorContext.selectedTrack.isPipTrack()
            if (isPip) {
                val enable =
                    editorContext.selectedTrackSlot?.getTargetTimeRange()?.contains(it)
                if (enable != viewModel.isPipLayerEnable.value) {
                    viewModel.isPipLayerEnable.value = enable
                }
            } else {
                if (viewModel.isPipLayerEnable.value != false) {
                    viewModel.isPipLayerEnable.value = false
                }
            }
        }
        // The current position is multiplied by 1000 before the range test, so a position of 3 is
        // checked as 3000. Unlike the seek observer, this seed does not check isPipTrack. The ==
        // true turns a missing slot into false.
        viewModel.isPipLayerEnable.value =
            editorContext.selectedTrackSlot?.getTargetTimeRange()
                ?.contains(editorContext.getCurrentPosition() * 1000) == true
    }

    override fun isNeedHandle(funcItem: FunctionItem): Boolean {
        return handleTypeList.contains(funcItem.type)
    }

    /**
     * For "pip" the base class is never consulted. When pip tracks already exist, false is
     * returned directly, and the add-media picker opens only when the list is empty.
     */
    override fun onExpendChildren(funcItem: FunctionItem): Boolean {
        if (funcItem.type == "pip") {
            val addEmptyPipTrack = editorContext.getNLEModel().getPipTrackList().isEmpty()
            if (addEmptyPipTrack) {
                ActivityResultLauncher.startAddPipMedia(activity)
            }
            return addEmptyPipTrack // 添加空画中画轨道，即不展示子菜单而发出添加图片/视频操作
        }
        return super.onExpendChildren(funcItem)
    }

    override fun onHandleClicked(funcItem: FunctionItem) {
        when (funcItem.type) {
            "type_cut_split" -> {
                // The slot uuids are captured before splitting, so the newly created half is the
                // one slot whose uuid is not in this list. If there is no selected track, the list
                // is empty.
                val before = editorContext.selectedTrack?.slots?.map { it.uuid }.orEmpty()
                if (viewModel.splitClip()) {
                    // The split-off half gets its own game-play origin.
                    editorContext.selectedTrack?.slots?.firstOrNull { it.uuid !in before }?.let {
                        CKServiceProvider.gamePlayService?.onSlotSplit(activity, it)
                    }
                    // The pip slots are re-sorted by transform Z after the split and before
                    // done(), so the committed state has them in order.
                    editorContext.allPipSlotListSortedByTransformZ()
                    editorContext.done()
                }
            }
            "type_cut_delete" -> {
                // The track is read first: deleting the clip clears the selection.
                val track = editorContext.selectedTrack
                // Only pip tracks trigger functionItemDeleted, and the track reference saved above
                // is what makes that check possible after deletion.
                viewModel.deleteClip()
                if (track?.isPipTrack() == true) {
                    functionItemDeleted?.invoke(funcItem)
                }
            }
            "type_cut_copy" -> {
                // The copy is made with CommitLevel.NONE so that the optional 3D processor setup
                // and the copy land in the single done() below. A null result returns before any
                // commit.
                val slot = viewModel.slotCopy(CommitLevel.NONE)
                if (slot == null) {
                    return
                }
                // The extra is read only when present and must equal the _3D enum name exactly.
                if (slot.hasExtra("processor_game_play_type") && slot.getExtra("processor_game_play_type") == ResourceType.GamePlayType._3D.name) {
                    CKServiceProvider.gamePlayService?.build3dProcessor(activity, slot)
                }
                editorContext.done()
            }
            "type_cut_reverse" -> {
                // The anonymous listener keeps the dialog in its own field. The dialog stays null
                // if the activity was finishing at start, and then the progress and done callbacks
                // skip all dialog work.
                viewModel.reversePlay(object : IReverseListener {
                    var dialog: LoadingDialog? = null
                    override fun onReverseFinish() {}
                    override fun onReverseStart(editor: VEEditor) {
                        if (!activity.isFinishing) {
                            dialog = LoadingDialog(activity, false).apply {
                                setCancelable(false)
                                setMessageWithProgress(
                                    activity.getString(R.string.ck_reversing),
                                    0f
                                )
                                setOnCancelListener {
                                    viewModel.cancelReverse()
                                }
                                show()
                            }
                        }
                    }

                    // The work is posted with runOnUiThread because it touches the dialog and
                    // toasts. The has_reversed extra is written only when a dialog was shown. The
                    // reverse flag chooses the success or cancel toast.
                    override fun onReverseDone(ret: Int, reverse: Boolean) {
                        runOnUiThread {
                            if (dialog != null) {
                                dialog?.dismiss()
                                setSlotExtra(editorContext, "has_reversed", "1")
                            }
                            if (reverse) {
                                Toaster.show(activity.getString(R.string.ck_reverse_play_success))
                            } else {
                                Toaster.show(activity.getString(R.string.ck_reverse_play_cancel))
                            }
                        }
                    }

                    // The progress is a Double narrowed to Float for the dialog and uses the same
                    // message as the initial 0f display.
                    override fun onReverseProgress(progress: Double) {
                        runOnUiThread {
                            if (dialog != null) {
                                dialog?.setMessageWithProgress(
                                    activity.getString(R.string.ck_reversing),
                                    progress.toFloat()
                                )
                            }
                        }
                    }

                    // The failure toast is shown whether or not a dialog exists, and any open
                    // dialog is then dismissed.
                    override fun onReverseFailed(errorCode: Int, errorMsg: String) {
                        runOnUiThread {
                            Toaster.show(activity.getString(R.string.ck_reverse_video_failed))
                            if (dialog != null) {
                                dialog?.dismiss()
                            }
                        }
                    }
                })
            }
            // 功能主面板和一级子面板中的点击
            "speed" -> {
                this.showFragment(SpeedNormalFragment())
            }
            "curve_speed" -> {
                this.showFragment(CurveSpeedFragment())
            }
            "type_cut_crop" -> {
                // Cropping needs both a selected slot and a registered crop service; otherwise the
                // click ends silently.
                val selectedTrackSlot = editorContext.selectedTrackSlot ?: return
                val videoCropService = CKServiceProvider.videoCropService ?: return
                videoCropService.startCrop(activity, selectedTrackSlot)
            }
            "type_cut_rotate" -> {
                // The playhead is captured before rotating so that the pause and seek afterwards
                // return the preview to the same frame. The selected-slot event is republished
                // between those steps with the current track and slot.
                val curPosition = editorContext.player.curPosition()
                viewModel.rotate()
                editorContext.setVariable(
                    "selected_track_slot_event",
                    SelectedTrackSlotEvent(
                        editorContext.selectedTrack,
                        editorContext.selectedTrackSlot
                    )
                )
                editorContext.player.pause()
                editorContext.player.seek(curPosition)
            }
            "type_cut_mirror" -> {
                // This follows the same position capture, pause and re-seek sequence as rotate,
                // but publishes no selection event.
                val curPosition = editorContext.player.curPosition()
                viewModel.mirror()
                editorContext.player.pause()
                editorContext.player.seek(curPosition)
            }
            "type_cut_replace" -> {
                viewModel.slotReplace()
            }
            // 蒙版
            "type_video_mask" -> {
                // The mask requires a selected slot; otherwise a toast explains why. The usage
                // report is sent only when the mask service actually supplies a fragment.
                if (editorContext.selectedTrackSlot == null) {
                    Toaster.show(activity.getString(R.string.ck_editor_please_select_slot))
                    return
                }
                ServiceManager.getService(IVideoMaskService::class.java)?.getVideoMaskFragment()?.let {
                    this.showFragment(it)
                    ReportUtils.doReport(
                        "edit_tools_click",
                        mapOf("level_1_tools" to "edit", "level_2_tools" to "mask")
                    )
                }
            }
            // 画中画音量
            "type_cut_volume",
            "volume" -> {
                this.showFragment(VolumeFragment())
            }
            "type_cut_pip" -> {
                // 添加图片/视频
                ActivityResultLauncher.startAddPipMedia(activity)
            }
            "type_cut_freeze" -> {
                viewModel.freezeFrame()
            }
            "type_cut_blendmode" -> {
                // Playback is paused before opening the blend-mode panel. The pip-layer and
                // track-switch branches below also pause first.
                editorContext.player.pause()
                this.showFragment(BlendModeFragment())
            }
            "type_coordinate_position" -> {
                this.showFragment(CoordinateFragment())
            }
            "type_cut_pip_layer" -> {
                editorContext.player.pause()
                this.showFragment(PipLayerFragment())
            }
            "type_cut_switch_to_pip" -> {
                editorContext.player.pause()
                // Moving a clip to pip is allowed only when the main track has more than one slot.
                // With a single slot, only the toast appears and the main track keeps that clip.
                if (editorContext.editor.nleModel.mainTrack.slots.size > 1) {
                    viewModel.switchMainTrackSlotToPipTrack(CommitLevel.DONE)
                } else {
                    Toaster.show(activity.getString(R.string.ck_editor_pip_tips_atLeastOneVideo))
                }
            }

            "type_cut_switch_to_main" -> {
                editorContext.player.pause()
                // The reverse move has no slot-count check and commits at DONE directly.
                viewModel.switchPipTrackSlotToMainTrack(CommitLevel.DONE)
            }
        }
    }


}
