package com.ss.ugc.android.editor.base.viewmodel.adapter

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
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

    val textOperation = EventLiveData<TextOperationEvent>()

    val infoStickerOperation = EventLiveData<InfoStickerOperationEvent>()

    val copyStickerOperation = EventLiveData<CopyStickerEvent>()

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
    val showTextPanelEvent = EventLiveData<ShowTextPanelEvent>()

    /**
     * True asks a resumed text panel to close.
     */
    val closeTextPanelEvent = EventLiveData<Boolean>()

    /**
     * Told when the text panel's confirm button closes it.
     */
    val closeTextPanelEventV1 = EventLiveData<Unit>()

    companion object {
        @JvmStatic
        fun get(activity: FragmentActivity): StickerUIViewModel =
            EditViewModelFactory.viewModelProvider(activity).get(StickerUIViewModel::class.java)
    }
}

/**
 * An event as a LiveData: an observer gets only the values set after it started observing, not the last one sent
 * before (a panel opened later doesn't act on an old event); value still reads the last one.
 */
class EventLiveData<T> : MutableLiveData<T>() {
    private var sent = 0

    override fun setValue(value: T?) {
        sent++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val since = sent
        super.observe(owner) { if (sent > since) observer.onChanged(it) }
    }
}
