/*
 * Five sticker kinds, from plain text and text templates to images, plus NONE.
 */
package com.ss.ugc.android.editor.main.previewmaterial

enum class StickerType {
    TEXT, TEXT_TEMPLATE, INFO, IMAGE, NONE
}
