package com.ss.ugc.android.editor.base.event

/**
 * What the preview's sticker frame asks of a text panel: delete the text sticker or template, or edit it.
 */
enum class TextOperationType {
    DELETE_TEXT_STICKER, DELETE_TEXT_TEMPLATE, EDIT
}

class TextOperationEvent(val operation: TextOperationType)

enum class InfoStickerOperationType {
    DELETE
}

class InfoStickerOperationEvent(val operation: InfoStickerOperationType)

/**
 * The sticker frame's edit button on an info sticker.
 */
class CopyStickerEvent
