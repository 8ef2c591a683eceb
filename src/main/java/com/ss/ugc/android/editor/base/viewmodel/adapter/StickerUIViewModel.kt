package com.ss.ugc.android.editor.base.viewmodel.adapter

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.ss.ugc.android.editor.base.event.CopyStickerEvent
import com.ss.ugc.android.editor.base.event.InfoStickerOperationEvent
import com.ss.ugc.android.editor.base.event.TextOperationEvent
import com.ss.ugc.android.editor.base.viewmodel.BaseEditorViewModel
import com.ss.ugc.android.editor.core.asLiveData
import com.ss.ugc.android.editor.core.event.SelectStickerEvent
import com.ss.ugc.android.editor.core.event.ShowTextPanelEvent
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory

/**
 * The sticker events between the preview's sticker frame and the text and sticker panels.
 */
class StickerUIViewModel(activity: FragmentActivity) : BaseEditorViewModel(activity) {

    val textOperation = MutableLiveData<TextOperationEvent>()

    val infoStickerOperation = MutableLiveData<InfoStickerOperationEvent>()

    val copyStickerOperation = MutableLiveData<CopyStickerEvent>()

    /**
     * The sticker picked; it follows the context's "select_sticker_event" while observed, and null
     * clears the selection.
     */
    val selectStickerEvent = MediatorLiveData<SelectStickerEvent?>().apply {
        addSource(nleEditorContext.asLiveData<SelectStickerEvent>("select_sticker_event")) { value = it }
    }

    /**
     * Asks for the text panel (the frame's edit button on a text).
     */
    val showTextPanelEvent = MutableLiveData<ShowTextPanelEvent>()

    /**
     * True asks a resumed text panel to close.
     */
    val closeTextPanelEvent = MutableLiveData<Boolean>()

    /**
     * Told when the text panel's confirm button closes it.
     */
    val closeTextPanelEventV1 = MutableLiveData<Unit>()

    companion object {
        @JvmStatic
        fun get(activity: FragmentActivity): StickerUIViewModel =
            EditViewModelFactory.viewModelProvider(activity).get(StickerUIViewModel::class.java)
    }
}
