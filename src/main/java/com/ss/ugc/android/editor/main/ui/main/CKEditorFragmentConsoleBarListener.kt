/*
 * Keeps the editor screen in step with a full-screen dialog's animations. When the dialog enters,
 * the preview is hidden, playback pauses, and the track panel and control bar move out. When the
 * dialog exits, the function bar returns to its root, the preview shows again, and the panels move
 * back in. Each end callback then sets playback and track selection.
 */
package com.ss.ugc.android.editor.main.ui.main

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.ss.ugc.android.editor.components.base.api.OnFullScreenDialogAnimationListener
import com.ss.ugc.android.editor.main.R
import com.ss.ugc.android.editor.track.data.SelectType
import com.ss.ugc.android.editor.track.viewmodels.CKTrackPanelViewModel
import com.ss.ugc.android.editor.track.widget.TrackStyle

class CKEditorFragmentConsoleBarListener(private val fragment: CKEditorFragment) :
    OnFullScreenDialogAnimationListener {
    override fun enterAnimStart() {
        fragment.requireActivity().findViewById<View>(R.id.fr_preview)?.visibility = View.INVISIBLE
        fragment.editorContext.player.pause()
        // Both offsets are set before exit() so the controller moves the panels by 80f.
        fragment.animationController.trackPanelOffset = 80f
        fragment.animationController.controlBarOffset = 80f
        fragment.animationController.exit()
    }

    override fun enterAnimEnd() {
        // The fragment may be detached once the animation ends, and requireActivity would throw
        // then.
        fragment.activity ?: return
        fragment.requireActivity().findViewById<View>(R.id.fr_preview)?.visibility = View.VISIBLE
        fragment.editorContext.player.play()
        val trackPanelViewModel =
            ViewModelProvider(fragment.requireActivity())[CKTrackPanelViewModel::class.java]
        val selectState = trackPanelViewModel.trackSelectState.value
        // Only a selected slot in CLIP style is switched to LINE style and marked as a user click;
        // other states are left unchanged.
        if (selectState?.slot != null && selectState.editType == TrackStyle.CLIP) {
            trackPanelViewModel.setSelectState(
                selectState.copy(
                    editType = TrackStyle.LINE,
                    selectType = SelectType.USER_CLICK
                )
            )
        }
    }

    override fun exitAnimStart() {
        fragment.editorContext.player.pause()
        // The function bar returns to its root before the panels come back in.
        fragment.funcBarController?.functionBarView?.backToRoot()
        fragment.requireActivity().findViewById<View>(R.id.fr_preview)?.visibility = View.VISIBLE
        fragment.animationController.trackPanelOffset = 80f
        fragment.animationController.controlBarOffset = 80f
        fragment.animationController.enter()
    }

    /**
     * Playback is restored to the state the dialog reports.
     */
    override fun exitAnimEnd(isVideoPlaying: Boolean) {
        if (isVideoPlaying) {
            fragment.editorContext.player.play()
        } else {
            fragment.editorContext.player.pause()
        }
    }

}
