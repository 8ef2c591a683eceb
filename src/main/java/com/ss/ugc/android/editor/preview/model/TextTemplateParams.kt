package com.ss.ugc.android.editor.preview.model

import android.graphics.RectF
import com.google.gson.annotations.SerializedName

/**
 * A text template's layout as the sticker runtime gives it (JSON): each text with its box
 * [left, top, right, bottom] as fractions of the canvas.
 */
data class TextTemplateParams(
    @SerializedName("text_list") val textList: List<TextItem>?
) {
    data class TextItem(
        @SerializedName("value") val value: String?,
        @SerializedName("box") val box: List<Float>?
    )

    fun textsBounds(): List<RectF> = textList.orEmpty().mapNotNull { item ->
        item.box?.takeIf { it.size >= 4 }?.let { RectF(it[0], it[1], it[2], it[3]) }
    }

    /**
     * Width and height of the box around all the texts, in the runtime's canvas coordinates (the canvas two wide and
     * two high, as a sticker's bounding box); null without texts.
     */
    fun boundingBox(): Pair<Float, Float>? {
        val bounds = textsBounds()
        if (bounds.isEmpty()) return null
        val all = RectF(bounds[0])
        bounds.forEach { all.union(it) }
        return Pair(all.width() * 2, all.height() * 2)
    }
}
