/*
 * Builds the editor playground when the view is created, wires the top bar, export and full screen
 * to it, and chooses the starting content. The host activity must pass activity results and back
 * presses through onHostActivityResult and onBackPressed, because the playground handles them. The
 * playground is destroyed when the view goes away. Every getter here reads through playground, so
 * none of them may be used before onViewCreated has run.
 */
package com.ss.ugc.android.editor.main.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.ss.ugc.android.editor.bottom.IFunctionBarController
import com.ss.ugc.android.editor.components.base.ActivityResultLauncher
import com.ss.ugc.android.editor.components.base.CKServiceProvider
import com.ss.ugc.android.editor.components.base.console.ConsoleBarEvent
import com.ss.ugc.android.editor.components.base.topfunctionbar.TopFunctionBarController
import com.ss.ugc.android.editor.components.base.topfunctionbar.TopFunctionBarEvent
import com.ss.ugc.android.editor.components.base.topfunctionbar.view.CKDefaultTopFunctionBarView
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.api.params.EditMedia
import com.ss.ugc.android.editor.main.CKEditorPlayground
import com.ss.ugc.android.editor.main.R
import com.ss.ugc.android.editor.main.bottom.panel.aigameplay.AIMattingViewModel
import com.ss.ugc.android.editor.main.fullscreen.CKFullScreenAnimationController
import com.ss.ugc.android.editor.main.fullscreen.CKFullScreenBottomControlBar
import com.ss.ugc.android.editor.main.fullscreen.CKFullScreenSurfaceControlBar
import com.volcengine.ckbase.base.ExtraConstants
import kotlinx.coroutines.launch

/**
 * The editor screen: its playground, the top bar (close, resolution and frame rate, export), full screen, and what
 * the screen opens on (the draft of extra_draft_uuid, the recorded clip of extra_video_path, else the picker for the
 * first media).
 */
class CKEditorFragment : Fragment(R.layout.fragment_ck_editor) {

    /**
     * Set in onViewCreated; reading it earlier, even through editorContext, onBackPressed or
     * onHostActivityResult, throws UninitializedPropertyAccessException.
     */
    lateinit var playground: CKEditorPlayground
    lateinit var animationController: CKFullScreenAnimationController

    val editorContext: NLEEditorContext get() = playground.editorContext
    val funcBarController: IFunctionBarController? get() = playground.funcBarController
    /**
     * Looked up from the activity on each read, so the instance is shared with anything else
     * scoped to the same activity.
     */
    val aiMattingViewModel: AIMattingViewModel get() = AIMattingViewModel.get(requireActivity())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activity = requireActivity()
        playground = CKEditorPlayground(activity)
        // Must come before any read of editorContext, funcBarController or previewPanel below.
        playground.init(view, R.id.editor_function_bar_container, R.id.function_panel_container, R.id.fr_preview)
        animationController = CKFullScreenAnimationController(
            view.findViewById(R.id.editor_top_bar), view.findViewById(R.id.editor_console_bar),
            view.findViewById(R.id.editor_track_panel), view.findViewById(R.id.editor_bottom_part)
        )
        val topBar = view.findViewById<CKDefaultTopFunctionBarView>(R.id.editor_top_function_bar)
        // The safe call means a bar layout without a close view simply gets no handler.
        topBar.findViewById<View>(topBar.closeVIewId)?.setOnClickListener { activity.finish() }
        initResolutionView(topBar)
        view.findViewById<View>(R.id.editor_export).setOnClickListener {
            // The view model is fetched per click, so export always uses the current editor
            // context and preview panel.
            EditorMainViewModel.get(activity).compileVideo(activity, editorContext, playground.previewPanel)
        }
        // Observed with the view's lifecycle, so events stop after onDestroyView; a null anywhere
        // in this chain leaves full screen unreachable.
        playground.consoleBar?.viewModel?.consoleBarEvent?.observe(viewLifecycleOwner) {
            if (it == ConsoleBarEvent.FULL_SCREEN) showFullScreen()
        }

        val draftId = activity.intent.getStringExtra("extra_draft_uuid")
        val videoPath = activity.intent.getStringExtra(ExtraConstants.EXTRA_KEY_VIDEO_PATH)
        val mainViewModel = EditorMainViewModel.get(activity)
        // A draft wins over a recorded clip. Unlike the other branches it ignores
        // savedInstanceState, so the draft is restored again on recreation, while the clip and the
        // picker are used only on first creation.
        if (draftId != null) {
            mainViewModel.draftId = draftId
            lifecycleScope.launch {
                // The player is prepared only after the restore returns, and the fragment's scope
                // cancels both if the fragment is destroyed first.
                mainViewModel.draftController?.restoreDraftSafe(draftId)
                editorContext.player.prepare()
            }
        } else if (savedInstanceState == null && videoPath != null) {
            // a recorded clip (EXTRA_FROM_RECORD) goes on the main track as a first pick would
            editorContext.editor.initMainTrack(listOf(EditMedia(videoPath, true)))
            editorContext.player.prepare()
        } else if (savedInstanceState == null) {
            // The picked media comes back through the host's onActivityResult, then
            // onHostActivityResult, to the playground.
            ActivityResultLauncher.startImportMedia(activity)
        }
    }

    /** the top bar's resolution button opens the resolution and frame-rate popup under the bar */
    private fun initResolutionView(topBar: CKDefaultTopFunctionBarView) {
        val activity = requireActivity()
        val controller = TopFunctionBarController(activity)
        val viewModel = controller.viewModel
        val valueView = topBar.findViewById<View>(topBar.resolutionValueViewId)
        viewModel.topFunctionBarEvent.observe(viewLifecycleOwner) { topBar.onResolutionViewStateChanged(it) }
        viewModel.changeResolutionValue.observe(viewLifecycleOwner) { topBar.changeResolutionValue(valueView, it) }
        // Starts in the closed state; the label shows the popup manager's current choice, e.g.
        // 1080 shows as 1080P.
        viewModel.topFunctionBarEvent.value = TopFunctionBarEvent.DISABLE_RESOLUTION
        viewModel.changeResolutionValue.value = "${viewModel.resolutionFpsPopupManager.selectedResolutionValue}P"
        topBar.findViewById<View>(topBar.resolutionViewId).setOnClickListener {
            // Switched to the open state before the popup is shown, so the bar reflects it while
            // the popup is up.
            viewModel.topFunctionBarEvent.value = TopFunctionBarEvent.ENABLE_RESOLUTION
            viewModel.showResolutionPopupWindow(activity, controller, topBar)
        }
    }

    private fun showFullScreen() {
        // With no preview surface, full screen is not opened.
        val surface = playground.previewPanel?.getPreViewSurface() ?: return
        val activity = requireActivity()
        // With no full-screen service registered, or no dialog returned, nothing is shown.
        CKServiceProvider.fullScreenPreviewService?.getDialogWithCustomControlBar(
            activity, surface, editorContext,
            CKFullScreenBottomControlBar(activity), CKFullScreenSurfaceControlBar(activity), null, null
        )?.apply {
            setAnimationListener(CKEditorFragmentConsoleBarListener(this@CKEditorFragment))
            show()
        }
    }

    fun onHostActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        playground.onActivityResult(requestCode, resultCode, data)

    fun onBackPressed(): Boolean = playground.onBackPressed()

    override fun onDestroyView() {
        // The playground is torn down while the view still exists, before the base class detaches
        // it.
        playground.onDestroy()
        super.onDestroyView()
    }
}
