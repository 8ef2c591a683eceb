package com.ss.ugc.android.editor.main.bottom.panel.sticker.template

import androidx.fragment.app.FragmentActivity
import com.bytedance.ies.nle.editor_jni.NLESegmentTextTemplate
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.base.event.TextOperationEvent
import com.ss.ugc.android.editor.base.event.TextOperationType
import com.ss.ugc.android.editor.base.resource.ResourceItem
import com.ss.ugc.android.editor.base.viewmodel.BaseEditorViewModel
import com.ss.ugc.android.editor.base.viewmodel.StickerViewModel
import com.ss.ugc.android.editor.base.viewmodel.adapter.StickerUIViewModel
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.TextTemplateParam
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory

/**
 * Text templates over the editor's sticker operations: add one, change the selected one's
 * template (its texts kept), split, copy and remove it.
 */
class TextTemplateViewModel(activity: FragmentActivity) : BaseEditorViewModel(activity) {

    /** The selected slot's template, or null when the selection is no text template. */
    fun curTemplate(): NLESegmentTextTemplate? =
        nleEditorContext.selectedTrackSlot?.let { NLESegmentTextTemplate.dynamicCast(it.mainSegment) }

    /**
     * Adds the item's template at the play position, or with [replace] puts it in place of the
     * selected template's.
     */
    fun applyTemplate(item: ResourceItem, replace: Boolean): NLETrackSlot? {
        val current = curTemplate()
        return if (replace && current != null) {
            val texts = current.textClips.sortedBy { it.index }.map { it.content }
            nleEditorContext.editor.updateTextTemplate(TextTemplateParam(item.path, item.resourceId, texts), emptyList(), CommitLevel.DONE)
        } else {
            nleEditorContext.editor.applyTextTemplate(TextTemplateParam(item.path, item.resourceId), emptyList(), CommitLevel.DONE)
        }
    }

    fun splitSlot(): Boolean = StickerViewModel.get(activity).splitSlot()

    fun copySlot(): NLETrackSlot? = StickerViewModel.get(activity).copySlot()

    fun removeTextTemplate(): Boolean {
        curTemplate() ?: return false
        return nleEditorContext.editor.removeSticker(CommitLevel.DONE).also {
            if (it) StickerUIViewModel.get(activity).textOperation.value = TextOperationEvent(TextOperationType.DELETE_TEXT_TEMPLATE)
        }
    }

    companion object {
        @JvmStatic
        fun get(activity: FragmentActivity): TextTemplateViewModel =
            EditViewModelFactory.viewModelProvider(activity).get(TextTemplateViewModel::class.java)
    }
}
