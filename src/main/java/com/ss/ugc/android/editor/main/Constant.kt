/*
 * String keys that name the material kinds (video, text, chroma, mask, sticker, cover), kept as
 * compile-time constants in the interface's companion object.
 */
package com.ss.ugc.android.editor.main

interface Constant {

    companion object {
        const val MATERIAL_TYPE_VIDEO  = "material_video"
        const val MATERIAL_TYPE_TEXT  = "material_text"
        const val MATERIAL_TYPE_CHROMA = "material_chroma"
        const val MATERIAL_TYPE_MASK = "material_mask"
        const val MATERIAL_TYPE_STICKER = "material_sticker"
        const val MATERIAL_TYPE_COVER = "material_cover"
    }

}
