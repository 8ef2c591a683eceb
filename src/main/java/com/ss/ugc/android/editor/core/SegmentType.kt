/*
 * Lists four kinds of text and sticker segments.
 */
package com.ss.ugc.android.editor.core

enum class SegmentType {
    TEXT_STICKER,
    TEXT_ANIM,
    INFO_STICKER,
    TEXT_TEMPLATE
}
