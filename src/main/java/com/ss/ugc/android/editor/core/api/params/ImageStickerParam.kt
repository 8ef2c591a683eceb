/*
 * An image sticker's path, pixel size and optional placement.
 */
package com.ss.ugc.android.editor.core.api.params

data class ImageStickerParam(
    val path: String,
    val imageWidth: Int = 0,
    val imageHeight: Int = 0,
    val transformParam: StickerTransformParam? = null
)
