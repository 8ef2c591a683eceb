package com.ss.ugc.android.editor.core.api.params

import com.google.gson.Gson
import com.ss.ugc.android.editor.core.NLEExtConstants

/**
 * A text sticker's text and style. toJson gives the style JSON that the text segment stores.
 * Colours are RGBA fractions.
 */
data class TextStyleInfo(
    var text: String = "",
    var fontPath: String? = null,
    var textColor: List<Float> = listOf(1f, 1f, 1f, 1f),
    var backgroundColor: List<Float> = listOf(0f, 0f, 0f, 0f),
    var fontSize: Float = 15f,
    var alignType: Int = 1,
    var bold: Boolean = false,
    var italic: Boolean = false,
    var underline: Boolean = false,
    var outline: Boolean = false,
    var outlineColor: List<Float> = listOf(0f, 0f, 0f, 1f),
    var outlineWidth: Float = 0f
) {
    fun toJson(): String = Gson().toJson(this)

    companion object {
        /**
         * A sticker whose text is the "enter text" hint.
         */
        @JvmStatic
        fun emptySticker() = TextStyleInfo(text = NLEExtConstants.EMPTY_STICKER)

        @JvmStatic
        fun getDefaultTextStyle() = TextStyleInfo()

        @JvmStatic
        fun fromJson(json: String?): TextStyleInfo? =
            runCatching { Gson().fromJson(json, TextStyleInfo::class.java) }.getOrNull()
    }
}
