package com.ss.ugc.android.editor.core

import com.bytedance.ies.nle.editor_jni.NLESegmentTextSticker
import com.bytedance.ies.nle.editor_jni.NLETrackSlot

/*
 * The context's selection as the panels read it: the selected slot's extras, the cover's selected
 * slot (variable "selected_video_cover_track_slot", set by the cover screen) and the text sticker
 * being edited; and the text of a text sticker, whose empty content shows as the "Enter text"
 * placeholder (NLEExtConstants.EMPTY_STICKER).
 */

/**
 * Sets an extra on the selected slot; nothing without a selection.
 */
fun setSlotExtra(editorContext: IEditorContext, key: String, value: String) {
    editorContext.selectedTrackSlot?.setExtra(key, value)
}

fun IEditorContext.selectedNleCoverTrackSlot(): NLETrackSlot? =
    getVariable<NLETrackSlot>("selected_video_cover_track_slot")

/**
 * The text sticker of the cover's selected slot in cover mode, else of the selected slot; null
 * when that slot is not a text sticker.
 */
fun getCurrentSticker(editorContext: IEditorContext): NLESegmentTextSticker? {
    val slot = if (editorContext.isCoverMode()) editorContext.selectedNleCoverTrackSlot()
    else editorContext.selectedTrackSlot
    return NLESegmentTextSticker.dynamicCast(slot?.mainSegment ?: return null)
}

fun isEmptyTextSticker(content: String?): Boolean = content.isNullOrEmpty() || content == NLEExtConstants.EMPTY_STICKER

/** the text to edit: the placeholder reads as empty */
fun emptyStickerToEmpty(content: String?): String = if (isEmptyTextSticker(content)) "" else content!!

/** the text to store: an emptied text shows the placeholder */
fun nullToEmptySticker(content: String?): String = if (content.isNullOrEmpty()) NLEExtConstants.EMPTY_STICKER else content
