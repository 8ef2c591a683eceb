/*
 * Describes one local sticker by name, tips, path, icon and tag, all defaulting to empty strings.
 */
package com.volcengine.ck.res.bean

data class LocalStickerItem(
    val name: String = "",
    val tips: String = "",
    val path: String = "",
    val icon: String = "",
    val tag:String = ""
)
