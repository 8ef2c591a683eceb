/*
 * Pairs a page title with its StickerItem list; both start empty and can be reassigned.
 */
package com.volcengine.ck.res.bean

data class StickerPageInfo(
    var title: String = "",
    var list: List<StickerItem> = emptyList()
)
