package com.ss.ugc.android.editor.main

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.bytedance.ies.nle.editor_jni.NLEEditorListener
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.ugc.android.editor.base.EditorSDK
import com.ss.ugc.android.editor.base.event.TextOperationType
import com.ss.ugc.android.editor.base.monitior.ReportUtils
import com.ss.ugc.android.editor.base.viewmodel.PreviewStickerViewModel
import com.ss.ugc.android.editor.base.functions.BaseFunctionHandler
import com.ss.ugc.android.editor.base.functions.FunctionItem
import com.ss.ugc.android.editor.bottom.EventListenerAdapter
import com.ss.ugc.android.editor.bottom.IFunctionBarController
import com.ss.ugc.android.editor.components.base.ActivityResultLauncher
import com.ss.ugc.android.editor.components.base.CKServiceProvider
import com.ss.ugc.android.editor.components.base.api.ISubtitleService
import com.ss.ugc.android.editor.components.base.api.ITTSService
import com.ss.ugc.android.editor.components.base.console.ConsoleBar
import com.ss.ugc.android.editor.components.base.console.ConsoleBarEvent
import com.ss.ugc.android.editor.components.base.console.PlayViewState
import com.ss.ugc.android.editor.components.base.console.view.IConsoleBarView
import com.ss.ugc.android.editor.components.base.model.SelectedMusicInfo
import com.ss.ugc.android.editor.components.base.texteditor.ICKStyleTextEditor
import com.ss.ugc.android.editor.components.mask.VideoMaskMaterial
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.api.params.AudioParam
import com.ss.ugc.android.editor.core.api.params.ImportParam
import com.ss.ugc.android.editor.core.asLiveData
import com.ss.ugc.android.editor.core.event.PanelEvent
import com.ss.ugc.android.editor.core.event.SelectedTrackSlotEvent
import com.ss.ugc.android.editor.core.getNLEEditor
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.getTotalDuration
import com.ss.ugc.android.editor.core.listener.OnUndoRedoListener
import com.ss.ugc.android.editor.core.listener.Operation
import com.ss.ugc.android.editor.core.setVariable
import com.ss.ugc.android.editor.core.utils.LiveDataBus
import com.ss.ugc.android.editor.main.bottom.panel.chromakey.ChromaMaterialEditor
import com.ss.ugc.android.editor.main.previewmaterial.CkStickerMaterial
import com.ss.ugc.android.editor.main.previewmaterial.CkVideoMaterial
import com.ss.ugc.android.editor.preview.PreviewPanel
import com.ss.ugc.android.editor.preview.defaultmaterial.NLEVideoMaterial
import com.ss.ugc.android.editor.preview.listener.OnTouchEventListener
import com.ss.ugc.android.editor.preview.material.IMaterial
import com.ss.ugc.android.editor.track.PlayPositionState
import com.ss.ugc.android.editor.track.TrackPanel
import com.ss.ugc.android.editor.track.TrackState
import com.ss.ugc.android.editor.track.control.MultiTrackController
import com.ss.ugc.android.editor.track.data.SelectType
import com.ss.ugc.android.editor.track.viewmodels.CKTrackPanelViewModel
import java.io.File

/**
 * The editor screen's parts and their wiring: the preview (IPreviewService), console bar, track panel
 * (ITrackService) and function bar (IFunctionBarService, its handlers showing their panels in
 * function_panel_container); the model listener, the player's progress, added music and the media results.
 */
class CKEditorPlayground(val activity: FragmentActivity) {

    val editorContext: NLEEditorContext = ContextProvider.get(activity)
    var previewPanel: PreviewPanel? = null
    var consoleBar: ConsoleBar? = null
    var multiTrackController: MultiTrackController? = null
    var funcBarController: IFunctionBarController? = null
    val mobEventService: MobEventService? = MobEventService()
    val previewStickerViewModel: PreviewStickerViewModel by lazy { PreviewStickerViewModelProvider(activity)() }
    var isCanvasEdit = false
    var mIsAllMute = false
    private var trackPanel: TrackPanel? = null
    private var funcBarServiceId = -1
    private val handler = Handler(Looper.getMainLooper())
    private val mainViewModel = EditorMainViewModelProvider(activity)

    /** Follows the model: the preview, the total time and the function bar's states. */
    val nleListener = object : NLEEditorListener() {
        override fun onChanged() {
            previewPanel?.updateNLEModel(editorContext.getNLEModel())
            notifyPlayTimeChanged()
            updateFunctionEnable()
            mainViewModel().saveDraftDebounce()
        }
    }

    /** While the player plays, its position goes to the track panel, the preview and the console bar. */
    private val progress = object : Runnable {
        override fun run() {
            val position = editorContext.player.curPosition()
            trackPanel?.updatePlayState(PlayPositionState(position * 1000, editorContext.player.isPlaying), false)
            previewPanel?.updateTimeline(position * 1000)
            notifyPlayTimeChanged(position)
            if (editorContext.player.isPlaying) handler.postDelayed(this, 40) else stopTrack()
        }
    }

    fun init(root: View, functionBarContainerId: Int, functionPanelContainerId: Int, previewContainerId: Int) {
        CKServiceProvider.previewService?.let {
            it.init(activity, editorContext.getNLEEditor())
            previewPanel = it.previewPanel
        }
        previewPanel?.apply {
            registerMaterial(Constant.MATERIAL_TYPE_VIDEO, CkVideoMaterial())
            registerMaterial(Constant.MATERIAL_TYPE_STICKER, CkStickerMaterial())
            registerMaterial(Constant.MATERIAL_TYPE_CHROMA, object : NLEVideoMaterial() {
                override fun onAttached(activity: FragmentActivity, viewParent: FrameLayout) {
                    super.onAttached(activity, viewParent)
                    setMaterialEditor(ChromaMaterialEditor())
                }
            })
            registerMaterial(Constant.MATERIAL_TYPE_MASK, VideoMaskMaterial())
            show(previewContainerId)
            // the play head starts at 0 (a selected slot's box shows while the play head is in it)
            updateTimeline(0)
            editorContext.init(File(activity.filesDir, "CKEditor/workspace").path, getPreViewSurface())
        }
        editorContext.setVariable("surface_view_create_event", true)
        // the editor's selection (a clip, picture in picture, text or sticker) is the preview's: its box shows there, and
        // a drag, two fingers or the box's scale button move, scale and rotate it; a tap on a text or sticker (or a
        // clip) on the preview selects it as a tap on its row does
        editorContext.asLiveData<SelectedTrackSlotEvent>("selected_track_slot_event").observe(activity) { event ->
            val track = event?.nleTrack
            val slot = event?.nleTrackSlot
            if (track != null && slot != null) previewPanel?.setSelectedSlot(track, slot) else previewPanel?.unSelectedSlot()
        }
        previewPanel?.setOnPreViewTouchEventListener(object : OnTouchEventListener {
            override fun onInterceptMaterialSingleClick(material: IMaterial, track: NLETrack, slot: NLETrackSlot, e: MotionEvent): Boolean {
                multiTrackController?.selectSlot(slot, SelectType.USER_CLICK)
                return true
            }
        })
        // the box's edit on a text opens the text panel, as the text's Edit does; its delete drops the selection, as the
        // bar's Delete does (the bar leaves the slot's menu)
        previewStickerViewModel.stickerUIViewModel.run {
            showTextPanelEvent.observe(activity) {
                ServiceManager.getService(ICKStyleTextEditor::class.java).run {
                    if (isResetState()) init(activity, functionPanelContainerId)
                    show()
                }
            }
            textOperation.observe(activity) { if (it != null && it.operation != TextOperationType.EDIT) multiTrackController?.unSelectSlot() }
            infoStickerOperation.observe(activity) { if (it != null) multiTrackController?.unSelectSlot() }
        }
        // while the chroma-key panel is open, the preview's gestures go to its colour picker on the selected clip
        editorContext.asLiveData<PanelEvent>("panel_operation_event").observe(activity) { event ->
            if (event?.panel != PanelEvent.Panel.CHROMA_MATTING) return@observe
            previewPanel?.exitCurrentEditMode()
            val track = editorContext.selectedTrack
            val slot = editorContext.selectedTrackSlot
            if (event.state == PanelEvent.State.OPEN && track != null && slot != null) {
                previewPanel?.enterAndLockMaterialEditMode(Constant.MATERIAL_TYPE_CHROMA)
                previewPanel?.setSelectedSlot(track, slot)
                previewPanel?.getMaterial<IMaterial>(Constant.MATERIAL_TYPE_CHROMA)?.onSlotSelected(track, slot)
            }
        }

        CKServiceProvider.consoleBarService?.let {
            it.init(activity, root.findViewById<View>(R.id.editor_console_bar) as IConsoleBarView)
            consoleBar = it.consoleBar
        }
        consoleBar?.viewModel?.consoleBarEvent?.observe(activity) {
            when (it) {
                ConsoleBarEvent.PLAY -> startTrack()
                ConsoleBarEvent.PAUSE -> stopTrack()
                else -> {}
            }
        }

        val panel = root.findViewById<TrackPanel>(R.id.editor_track_panel)
        trackPanel = panel
        CKServiceProvider.trackService?.let {
            it.init(activity, panel, ViewModelProvider(activity)[CKTrackPanelViewModel::class.java])
            multiTrackController = it.multiTrackController
        }
        val panelListener = CKEditorPlaygroundTrackPanelListener(this, panel)
        panel.setTrackPanelControlListener(CKEditorPlaygroundTrackControlListener(panelListener, this))
        panel.timeLinePaint = CKTrackTimeLinePaint()

        CKServiceProvider.functionBarService?.run {
            funcBarServiceId = init(activity, EditorSDK.instance.functionBarConfig(), functionBarContainerId, functionPanelContainerId)
            funcBarController = getFuncBarController(funcBarServiceId)
        }
        funcBarController?.run {
            CKFunctionHandlers.create(activity, this, functionPanelContainerId).forEach {
                // an entry that deleted its slot drops the selection, so the bar leaves the slot's menu
                (it as? BaseFunctionHandler)?.functionItemDeleted = { multiTrackController?.unSelectSlot() }
                addFunctionHandler(it)
            }
            // the services that bring their own handlers (text to speech, subtitles, game play)
            ServiceManager.getService(ITTSService::class.java)?.addFunctionHandler(activity, this)
            ServiceManager.getService(ISubtitleService::class.java)?.addFunctionHandler(activity, this)
            CKServiceProvider.gamePlayService?.addFunctionHandler(activity, this)
            addEventListener(subTrackStateListener)
            show()
        }

        editorContext.getNLEEditor().addConsumer(nleListener)
        // an undo or redo that took the selected slot out of the model drops the selection, as a tap on blank space does
        editorContext.undoRedoManager.addUndoRedoListener(object : OnUndoRedoListener {
            override fun before(op: Operation) {}
            override fun after(op: Operation, succeed: Boolean) {
                val slot = editorContext.selectedTrackSlot ?: return
                val model = editorContext.getNLEModel()
                if (model.getTrackBySlot(slot) == null && model.tracks.none { slot in it.videoEffects }) multiTrackController?.unSelectSlot()
            }
        })
        LiveDataBus.getInstance().with("key_add_audio", SelectedMusicInfo::class.java).observe(activity) { music ->
            music ?: return@observe
            editorContext.editor.addAudioTrack(
                AudioParam(music.title, music.path, music.musicId, startTime = editorContext.player.curPosition() * 1000)
            )
        }
    }

    /**
     * The sub-tracks shown under the main track follow the function bar: an entry's list (or the menu of a slot
     * selected under it) shows that entry's rows, the root list the audio rows (NORMAL).
     */
    private val subTrackStateListener = object : EventListenerAdapter() {
        private val states = mapOf(
            "pip" to TrackState.PIP, "text_sticker" to TrackState.TEXT, "sticker" to TrackState.STICKER,
            "filter" to TrackState.FILTER, "global_adjust" to TrackState.ADJUST,
            "video_effect" to TrackState.VIDEOEFFECT, "audio" to TrackState.AUDIO
        )

        override fun onFuncItemClicked(funcItem: FunctionItem) = onShowChildren(funcItem)

        override fun onShowChildren(funcItem: FunctionItem) {
            (states[funcItem.type] ?: funcItem.parentType?.let { states[it] })?.let { multiTrackController?.switchSubTrackUIState(it) }
        }

        override fun onBackToRootState() {
            multiTrackController?.switchSubTrackUIState(TrackState.NORMAL)
        }
    }

    /** The picker's results that the screen itself handles (the panels' own come through their listeners). */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        editorContext.setVariable("is_showing_album_page", false)
        if (requestCode == 3011) {
            editorContext.getNLEEditor().addConsumer(nleListener)
        }
        if (resultCode != Activity.RESULT_OK) {
            // leaving the first pick without media leaves nothing to edit
            if (requestCode == 3000 && editorContext.mainTrack?.slots.isNullOrEmpty()) activity.finish()
            return
        }
        when (requestCode) {
            3000 -> editorContext.editor.initMainTrack(ActivityResultLauncher.parseIntentData(activity, data))
            3001 -> editorContext.editor.addMediaToMainTrack(
                ActivityResultLauncher.parseIntentData(activity, data),
                ImportParam(editorContext.player.curPosition() * 1000)
            )
            3002 -> ActivityResultLauncher.parseIntentData(activity, data).firstOrNull()?.let {
                editorContext.editor.addMediaToSubTrack(it, ImportParam(editorContext.player.curPosition() * 1000))
            }
            3008 -> editorContext.editor.replaceMediaForSlot(ActivityResultLauncher.parseIntentData(activity, data))
            3004 -> CKServiceProvider.videoCropService?.processCropResult(activity, data)
            else -> return
        }
        editorContext.player.prepare()
    }

    fun onBackPressed(): Boolean = funcBarController?.onBackPressed() ?: false

    fun onDestroy() {
        stopTrack()
        editorContext.getNLEEditor().removeConsumer(nleListener)
        CKServiceProvider.functionBarService?.onDestroy(funcBarServiceId)
        CKServiceProvider.trackService?.onDestroy()
        CKServiceProvider.consoleBarService?.onDestroy()
        CKServiceProvider.previewService?.onDestroy()
    }

    /** The console bar's keyframe button follows the selected slot. */
    fun updateFunctionEnable() {
        consoleBar?.updateKeyframeIcon()
    }

    fun exitCurrentEditMode() {
        previewPanel?.exitCurrentEditMode()
    }

    fun enterEditorMode(materialKey: String) {
        previewPanel?.enterMaterialEditMode(materialKey)
    }

    fun notifyPlayTimeChanged() = notifyPlayTimeChanged(editorContext.player.curPosition())

    fun notifyPlayTimeChanged(current: Long) = notifyPlayTimeChanged(current, editorContext.getTotalDuration())

    /** Times in ms. */
    fun notifyPlayTimeChanged(current: Long, total: Long) {
        consoleBar?.viewModel?.currentPlayTime?.value = current
        consoleBar?.viewModel?.totalPlayTime?.value = total
    }

    fun startTrack() {
        handler.removeCallbacks(progress)
        consoleBar?.viewModel?.playViewState?.value = PlayViewState.PLAY
        handler.post(progress)
    }

    fun stopTrack() {
        handler.removeCallbacks(progress)
        consoleBar?.viewModel?.playViewState?.value = PlayViewState.PAUSE
    }

    /** The screen's usage events, reported through ReportUtils. */
    class MobEventService {
        fun clickTrackToEdit() = ReportUtils.doReport("click_track_to_edit", emptyMap())
        fun mobAdjustMaterialDuration(isStart: Boolean, adjustDuration: Int) =
            ReportUtils.doReport("adjust_material_duration", mapOf("side" to if (isStart) "start" else "end", "duration" to adjustDuration))
        fun mobClickMute(isAllMute: Boolean) = ReportUtils.doReport("click_mute", mapOf("mute" to isAllMute))
        fun mobAdjustVideoOrder(changeCount: Int) = ReportUtils.doReport("adjust_video_order", mapOf("change" to changeCount))
        fun mobAdjustAudioOrder(sameTrack: Boolean, oldDuration: Long, newDuration: Long) =
            ReportUtils.doReport("adjust_audio_order", mapOf("same_track" to sameTrack, "old" to oldDuration, "new" to newDuration))
        fun mobClickTransfer() = ReportUtils.doReport("click_transition", emptyMap())
    }
}
