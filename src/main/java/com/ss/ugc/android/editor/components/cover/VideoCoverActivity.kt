/*
 * Runs a cover-editing screen on top of an editor handed over through the companion's
 * startActivity. onCreate adopts that editor, builds a preview panel locked to a cover material,
 * turns on the model's cover and prepares playback, then adds the VideoCoverFragment. A listener
 * pushes each model change to the session and the preview. Sticker selection, deletion and taps on
 * the preview are copied into editor-context variables under the same three keys. Saving or going
 * back both turn the cover off and call done(), and only saving returns a file path.
 */
package com.ss.ugc.android.editor.components.cover

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.bytedance.ies.nle.editor_jni.NLEEditor
import com.bytedance.ies.nle.editor_jni.NLEEditorListener
import com.bytedance.news.common.service.manager.ServiceManager
import com.gyf.immersionbar.ImmersionBar
import com.ss.ugc.android.editor.base.event.TextOperationType
import com.ss.ugc.android.editor.base.viewmodel.PreviewStickerViewModel
import com.ss.ugc.android.editor.base.viewmodel.StickerViewModel
import com.ss.ugc.android.editor.base.viewmodel.adapter.StickerUIViewModel
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.base.ActivityResultLauncher
import com.ss.ugc.android.editor.components.base.texteditor.ICKStyleTextEditor
import com.ss.ugc.android.editor.components.cover.utils.CoverMaterial
import com.ss.ugc.android.editor.components.cover.view.CoverUtil
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.NLESupportUtils
import com.ss.ugc.android.editor.core.asLiveData
import com.ss.ugc.android.editor.core.done
import com.ss.ugc.android.editor.core.event.SelectSlotEvent
import com.ss.ugc.android.editor.core.getNLEEditor
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.setVariable
import com.ss.ugc.android.editor.core.utils.DLog
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory
import com.ss.ugc.android.editor.preview.PreviewPanel
import com.ss.ugc.android.editor.preview.listener.OnTouchEventListener
import com.ss.ugc.android.editor.track.control.VideoCoverHelper

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The coroutine scope runs on the main thread with a SupervisorJob, so a failing child does not
 * cancel the scope; onDestroy cancels it.
 */
class VideoCoverActivity : AppCompatActivity(), CoroutineScope {
    private lateinit var editorContext: NLEEditorContext
    /**
     * After recreation this is found again through the fragment manager rather than built anew.
     */
    private var coverFragment: VideoCoverFragment? = null

    /**
     * Lazy, so it is built only on first use, after onCreate has assigned editorContext.
     */
    private val coverHelper: VideoCoverHelper by lazy {
        VideoCoverHelper(editorContext)
    }

    private val previewStickerViewModel by lazy {
        PreviewStickerViewModel.get(this)
    }

    private val stickerViewModel by lazy {
        StickerViewModel.get(this)
    }

    private val stickerUI by lazy {
        EditViewModelFactory.viewModelProvider(this).get(StickerUIViewModel::class.java)
    }

    private val videoCoverViewModel by lazy {
        ViewModelProvider(this)[VideoCoverViewModel::class.java]
    }

    private lateinit var previewPanel: PreviewPanel

    /**
     * Holds the save coroutine; it is never cleared, so only the first tap on save starts a save.
     */
    private var saveCoverJob: Job? = null
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    /**
     * On every editor change the current model is sent to both the session and the preview so they
     * stay in step; a failure is logged instead of thrown.
     */
    private val nleListener = object : NLEEditorListener() {
        override fun onChanged() {
            val nleModel = editorContext.getNLEModel()
            try {
                editorContext.nleSession?.setDataSource(nleModel)
                previewPanel.updateNLEModel(nleModel)
            } catch (e: Exception) {
                DLog.e("BaseEditorPlayground", "BaseEditorPlayground#onChanged::error = ${e.message}")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .statusBarColor(R.color.blackThree)
            .navigationBarColor(R.color.blackThree)
            .fitsSystemWindows(true)
            .init()
        // Order matters: the shared editor is adopted before the preview is built from it, and the
        // preview must exist before initNLEEditor asks it for a surface.
        setContentView(R.layout.activity_cke_cover_main)
        editorContext = ContextProvider.get(this)
        initNLEData()
        initPreview()
        initNLEEditor()
        initViewListener()
        initEvent()
        createFragment(savedInstanceState)

    }

    private fun initViewListener() {
        findViewById<ImageView>(R.id.top_close).setOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.reset_cover).setOnClickListener {
            coverFragment?.resetCover()
        }

        findViewById<TextView>(R.id.btn_save_cover).setOnClickListener {
            hideTextInput()
            // Repeated taps while a save is running, or after one, do nothing.
            if (saveCoverJob == null) {
                saveCoverJob = launch {
                    // The cover model is saved first and the image is written next; the cover is
                    // then turned off and done() is called before the activity finishes with
                    // RESULT_OK.
                    videoCoverViewModel.saveCoverModel()
                    val result = coverHelper.saveCoverToLocal()
                    val cover = editorContext.getNLEModel().cover
                    cover?.setEnable(false)
                    editorContext.done()
                    // The saved cover path is returned on the launching intent
                    intent.putExtra("path", result)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    private fun hideTextInput() {
        ServiceManager.getService(ICKStyleTextEditor::class.java)?.hide()
    }

    /**
     * When restoring, the fragment manager has already put the fragment back, so adding another
     * would stack a second copy.
     */
    private fun createFragment(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            coverFragment = supportFragmentManager.findFragmentById(R.id.fragment_container) as? VideoCoverFragment
            return
        }
        // Missing extras fall back to an empty cover type and a from-type of 0.
        val coverType = intent.getStringExtra("cover_type") ?: ""
        val fromType = intent.getIntExtra("extra_key_from_type", 0)
        // The fragment receives the id of the container it should use for the text panel.
        val fragment = VideoCoverFragment.newInstance(coverType, fromType, R.id.text_panel_container)
        supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit()
        coverFragment = fragment
    }

    private fun initNLEData() {
        // Without a handed-over editor, the context keeps the editor it already had.
        if (SHARE_EDITOR != null) {
            editorContext.editor.setNLEEditor(SHARE_EDITOR!!)
        }
    }

    private fun initPreview() {
        previewPanel = PreviewPanel.Builder()
            .setNLEEditor(editorContext.getNLEEditor())
            .also {
                val material = CoverMaterial()
                // The material is registered under the same key that enterAndLockMaterialEditMode
                // uses below.
                it.registerMaterial(MATERIAL_KEY, material)
            }
            .bindActivity(this)
            .build()
        previewPanel.show(R.id.fr_preview)
        previewPanel.enterAndLockMaterialEditMode(MATERIAL_KEY)
        // The preview starts at time 0 until a position event arrives.
        previewPanel.updateTimeline(0)

    }

    private fun initEvent() {
        // A null selection clears the three selection variables and the preview highlight, and a
        // selection without a slot is ignored. Otherwise the cover tracks are searched for a slot
        // with the same uuid; the first match fills the variables and highlights that track and
        // slot.
        stickerUI.selectStickerEvent.observe(this) {
            if (it == null) {
                editorContext.setVariable("selected_video_cover_track", null)
                editorContext.setVariable("selected_video_cover_track_slot", null)
                editorContext.setVariable("slot_select_change_event", SelectSlotEvent(null, true))
                previewPanel.unSelectedSlot()
                return@observe
            }
            val slot = it.slot
            // Returns with nothing changed, so any earlier selection stays as it was.
            if (slot == null) {
                return@observe
            }
            // If the model has no cover, or no slot in it matches, nothing is selected.
            editorContext.getNLEModel().cover?.let { modelInfo ->
                modelInfo.tracks?.forEach track@{ track ->
                    track.slots.forEach { trackSlot ->
                        if (trackSlot.uuid == slot.uuid) {
                            editorContext.setVariable("selected_video_cover_track_slot", it.slot)
                            editorContext.setVariable(
                                "selected_video_cover_track",
                                NLESupportUtils.getCoverStickerTrackBySlot(editorContext, it.slot!!)
                            )
                            editorContext.setVariable("slot_select_change_event", SelectSlotEvent(it.slot, true))
                            previewPanel.setSelectedSlot(track, slot)
                            return@observe
                        }
                    }
                }
            }
        }
        // Deleting a text sticker removes it and clears the selection the same way a null
        // selection does.
        previewStickerViewModel.stickerUIViewModel.textOperation.observe(this) {
            if (it?.operation == TextOperationType.DELETE_TEXT_STICKER) {
                stickerViewModel.removeSticker()
                editorContext.setVariable("selected_video_cover_track", null)
                editorContext.setVariable("selected_video_cover_track_slot", null)
                editorContext.setVariable("slot_select_change_event", SelectSlotEvent(null, true))
                previewPanel.unSelectedSlot()
            }
        }

        // Each position event moves the preview timeline to that position.
        editorContext.asLiveData<Long>("video_position_event").observe(this) {
            previewPanel.updateTimeline(it)
        }

        // Single and double taps that the preview does not consume both hide the text editor and
        // clear the selection, and return true to mark the tap as handled.
        previewPanel.setOnPreViewTouchEventListener(object : OnTouchEventListener {
            override fun onUnConsumedSingleClick(e: MotionEvent): Boolean {
                ServiceManager.getService(ICKStyleTextEditor::class.java).hide()
                editorContext.setVariable("selected_video_cover_track", null)
                editorContext.setVariable("selected_video_cover_track_slot", null)
                editorContext.setVariable("slot_select_change_event", SelectSlotEvent(null, true))
                previewPanel.unSelectedSlot()
                return true
            }

            override fun onUnConsumedDoubleClick(e: MotionEvent): Boolean {
                ServiceManager.getService(ICKStyleTextEditor::class.java).hide()
                editorContext.setVariable("selected_video_cover_track", null)
                editorContext.setVariable("selected_video_cover_track_slot", null)
                editorContext.setVariable("slot_select_change_event", SelectSlotEvent(null, true))
                previewPanel.unSelectedSlot()
                return true
            }
        })
    }

    private fun initNLEEditor() {
        // The editor context follows this activity's lifecycle until onDestroy removes it.
        lifecycle.addObserver(editorContext)
        val cover = editorContext.getNLEModel().cover
        // The cover is turned on for editing here; the save and back paths turn it off again.
        cover?.setEnable(true)
        editorContext.getNLEEditor().addConsumer(nleListener)

        // If the preview has no surface yet, setup stops here, so the session is not initialised
        // and the player is not prepared.
        val surface = previewPanel.getPreViewSurface() ?: return
        val workspace = filesDir.absolutePath
        // The app's private files directory is used as the editor workspace.
        editorContext.init(workspace, surface)
        editorContext.nleSession?.mediaRuntimeApi?.setBackgroundColor(ContextCompat.getColor(this, R.color.global_bg))
        editorContext.nleSession?.setDataSource(editorContext.getNLEModel())
        editorContext.player.prepare()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For this request code, only the first returned item is opened for cover editing; an
        // empty result does nothing.
        if (requestCode == 3007) {
            val editItemList = ActivityResultLauncher.parseIntentData(this, data)
            if (editItemList.isNotEmpty()) {
                val firstItem = editItemList[0]
                CoverUtil.startEdit(this, firstItem.path, true)
            }
        }
    }

    /**
     * Leaving without saving tells the view model to exit, turns the cover off and calls done(),
     * and no result is set.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        videoCoverViewModel.exit()
        val cover = editorContext.getNLEModel().cover
        cover?.setEnable(false)
        editorContext.done()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleanup cancels pending coroutines, including an unfinished save, drops the shared
        // editor, detaches the listener, resets the editor head and releases the player.
        ServiceManager.getService(ICKStyleTextEditor::class.java).resetState()
        coroutineContext.cancel()
        SHARE_EDITOR = null
        editorContext.getNLEEditor().removeConsumer(nleListener)
        editorContext.getNLEEditor().resetHead()
        lifecycle.removeObserver(editorContext)
        if (::editorContext.isInitialized) {
            editorContext.player.release()
        }
    }

    companion object {
        private const val MATERIAL_KEY = "material_cover"
        const val TAG = "VideoCoverActivity"

        // Editor handed over by startActivity and picked up when the activity is created
        private var SHARE_EDITOR: NLEEditor? = null

        /**
         * The extras written here are the ones createFragment reads; the editor itself goes
         * through SHARE_EDITOR instead of the intent.
         */
        fun startActivity(activity: Activity, nleEditor: NLEEditor, coverType: String, type: Int) {
            val intent = Intent(activity, VideoCoverActivity::class.java)
            intent.putExtra("cover_type", coverType)
            intent.putExtra("extra_key_from_type", type)
            activity.startActivityForResult(intent, 3011)
            SHARE_EDITOR = nleEditor
        }
    }
}
