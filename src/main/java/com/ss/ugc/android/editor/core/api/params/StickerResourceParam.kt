package com.ss.ugc.android.editor.core.api.params

/**
 * An info sticker's effect file and resource id.
 */
data class StickerResourceParam(
    val path: String,
    val resourceId: String = "",
    val name: String = ""
)
