package com.ss.ugc.android.editor.base.viewmodel

import androidx.fragment.app.FragmentActivity
import com.ss.ugc.android.editor.base.viewmodel.adapter.StickerUIViewModel
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.setVariable
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory

/**
 * The preview's side of the stickers: its sticker frame reaches the gesture and UI view models of
 * the same activity through this one.
 */
class PreviewStickerViewModel(activity: FragmentActivity) : BaseEditorViewModel(activity) {

    val stickerUIViewModel: StickerUIViewModel
        get() = StickerUIViewModel.get(activity)

    val gestureViewModel: StickerGestureViewModel
        get() = StickerGestureViewModel.get(activity)

    /**
     * Publishes the play position (in microseconds) as "video_position_event".
     */
    fun onVideoPositionChange(position: Long) {
        nleEditorContext.setVariable("video_position_event", position)
    }

    /**
     * A restored draft's cover stickers: they are part of the restored model, so the preview is
     * redrawn with them.
     */
    fun restoreInfoSticker() {
        if (nleEditorContext.getNLEModel().cover?.tracks.isNullOrEmpty()) return
        nleEditorContext.player.refreshCurrentFrame()
    }

    companion object {
        @JvmStatic
        fun get(activity: FragmentActivity): PreviewStickerViewModel =
            EditViewModelFactory.viewModelProvider(activity).get(PreviewStickerViewModel::class.java)
    }
}
