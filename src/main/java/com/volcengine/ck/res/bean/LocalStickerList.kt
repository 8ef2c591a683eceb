/*
 * Groups LocalStickerItem entries into one read-only list, empty when none are given.
 */
package com.volcengine.ck.res.bean

data class LocalStickerList(
    val stickers: List<LocalStickerItem> = emptyList(),
)
