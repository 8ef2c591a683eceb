package com.ss.ugc.android.editor.base.resource

import com.google.gson.Gson
import com.ss.ugc.android.editor.base.EditorSDK
import com.ss.ugc.android.editor.base.R
import java.io.File

/**
 * The built-in resource lists. Each list is a JSON array of items (name, name_en, icon, path,
 * resourceId, ...) in a folder of the local resource tree that ResInitHelper copies out of the
 * assets (com.volcengine.ckbase.resource.ResourceHelper.getLocalResourcePath()); an item's
 * relative path and icon are resolved against that folder. A missing or unreadable list is empty.
 * The adjust entries are built in: one per adjust kind, in TypeConstants order.
 */
class ResourceHelper private constructor() {

    private val gson = Gson()

    private val root: File
        get() = File(com.volcengine.ckbase.resource.ResourceHelper.getLocalResourcePath())

    val filterList2: List<ResourceItem> get() = readList("filter", "filters.json")
    val stickerList: List<ResourceItem> get() = readList("sticker", "stickers.json")
    val blendModeList: List<ResourceItem> get() = readList("mix", "mix.json")
    val transitionList: List<ResourceItem> get() = readList("transition", "transition.json")
    val curveSpeedList: List<ResourceItem> get() = readList("curvespeed", "curvespeed.json")
    val videoMaskList: List<ResourceItem> get() = readList("videomask", "videomask.json")
    val textBubbleList: List<ResourceItem> get() = readList("bubble", "bubble.json")
    val textFlowerList: List<ResourceItem> get() = readList("textflower", "textflower.json")
    val textFontList: List<ResourceItem> get() = readList("fonts", "fonts.json")
    val chromaResource: List<ResourceItem> get() = readList("chroma", "chroma.json")
    val canvasBlurList: List<ResourceItem> get() = readList("canvas_blur", "canvas_blur.json")
    val canvasStyleList: List<ResourceItem> get() = readList("canvasstyle", "canvasstyle.json")
    val audioFilterList: List<ResourceItem> get() = readList("audiofilter", "audiofilter.json")
    val peopleVideoEffectList: List<ResourceItem> get() = readList("videoeffect", "people.json")
    val textStyleList: List<ResourceItem> get() = readList("text", "style.json")
    val textColorsList: List<ResourceItem> get() = readList("text", "color.json")
    val textAlignTypeList: List<ResourceItem> get() = readList("text", "align.json")

    /** category: hot, env, basic ... */
    fun getVideoEffectList(category: String): List<ResourceItem> = readList("videoeffect", "$category.json")

    fun getTextResourceList(jsonFileName: String): List<ResourceItem> = readList("text", jsonFileName)

    fun getTextAnimationList(category: String): List<ResourceItem> = readList("textanim", "$category.json")

    fun getStickerAnimationList(category: String): List<ResourceItem> = readList("stickeranim", "$category.json")

    /** type: 1 in, 2 out, anything else the combined animations. */
    fun getAnimationList(type: Int): List<ResourceItem> =
        readList("videoanim", when (type) { 1 -> "in.json"; 2 -> "out.json"; else -> "all.json" })

    /**
     * The 11 adjust entries in TypeConstants order (brightness, exposure, tone, contrast,
     * saturation, light, temperature, sharpen, shadow, fade, vignette); each one's path is its
     * effect in the adjust folder.
     */
    fun getAdjustList(): List<ResourceItem> {
        val context = EditorSDK.instance.context
        val folder = File(root, "adjust")
        return ADJUST_KINDS.mapIndexed { index, (key, nameRes) ->
            ResourceItem().apply {
                name = context?.getString(nameRes) ?: key
                name_en = key
                resourceId = key
                path = File(folder, key).absolutePath
                order = index
            }
        }
    }

    private fun readList(dir: String, fileName: String): List<ResourceItem> {
        val folder = File(root, dir)
        val file = File(folder, fileName)
        if (!file.isFile) return emptyList()
        val items = try {
            file.reader().use { gson.fromJson(it, Array<ResourceItem>::class.java) }
        } catch (e: Exception) {
            null
        } ?: return emptyList()
        return items.filterNotNull().onEach { item ->
            item.path = resolve(folder, item.path)
            item.icon = resolve(folder, item.icon)
        }
    }

    private fun resolve(folder: File, value: String?): String = when {
        value.isNullOrEmpty() -> ""
        value.contains("://") || value.startsWith("/") -> value
        else -> File(folder, value).absolutePath
    }

    companion object {
        private val ADJUST_KINDS = listOf(
            "brightness" to R.string.editor_adjust_brightness,
            "exposure" to R.string.editor_adjust_exposure,
            "tone" to R.string.editor_adjust_tone,
            "contrast" to R.string.editor_adjust_contrast,
            "saturation" to R.string.editor_adjust_saturation,
            "light" to R.string.editor_adjust_light,
            "temperature" to R.string.editor_adjust_temperature,
            "sharpen" to R.string.editor_adjust_sharpen,
            "shadow" to R.string.editor_adjust_shadow,
            "fade" to R.string.editor_adjust_fade,
            "vignette" to R.string.editor_adjust_vignette
        )

        private val INSTANCE = ResourceHelper()

        @JvmStatic
        fun getInstance(): ResourceHelper = INSTANCE
    }
}
