package com.ss.ugc.android.editor.base.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory

/**
 * What the preview's sticker frame does to the selected sticker (delete, copy, flip), and whether
 * a text or sticker panel is open over the preview.
 */
class StickerGestureViewModel(activity: FragmentActivity) : BaseEditorViewModel(activity) {

    val textPanelVisibility = MutableLiveData<Boolean>()

    val stickerPanelVisibility = MutableLiveData<Boolean>()

    /**
     * True while the model's cover is being edited.
     */
    val coverMode: Boolean
        get() = nleEditorContext.isCoverMode()

    fun remove(): Boolean = nleEditorContext.editor.removeSticker(CommitLevel.DONE)

    fun copy(): NLETrackSlot? = StickerViewModel.get(activity).copySlot()

    /**
     * Mirrors the selected sticker left to right, or back.
     */
    fun flip(): Boolean {
        val slot = nleEditorContext.selectedTrackSlot ?: return false
        return nleEditorContext.editor.updateStickerFlip(!slot.mirror_X, slot.mirror_Y, CommitLevel.DONE)
    }

    companion object {
        @JvmStatic
        fun get(activity: FragmentActivity): StickerGestureViewModel =
            EditViewModelFactory.viewModelProvider(activity).get(StickerGestureViewModel::class.java)
    }
}
