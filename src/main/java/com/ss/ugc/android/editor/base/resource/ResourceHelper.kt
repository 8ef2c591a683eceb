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

    val filterList2: ArrayList<ResourceItem> get() = readList("filter", "filters.json")
    val stickerList: ArrayList<ResourceItem> get() = readList("sticker", "stickers.json")
    val blendModeList: ArrayList<ResourceItem> get() = readList("mix", "mix.json")
    val transitionList: ArrayList<ResourceItem> get() = readList("transition", "transition.json")
    val curveSpeedList: ArrayList<ResourceItem> get() = readList("curvespeed", "curvespeed.json")
    val videoMaskList: ArrayList<ResourceItem> get() = readList("videomask", "videomask.json")
    val textBubbleList: ArrayList<ResourceItem> get() = readList("bubble", "bubble.json")
    val textFlowerList: ArrayList<ResourceItem> get() = readList("textflower", "textflower.json")
    val textFontList: ArrayList<ResourceItem> get() = readList("fonts", "fonts.json")
    val chromaResource: ArrayList<ResourceItem> get() = readList("chroma", "chroma.json")
    val canvasBlurList: ArrayList<ResourceItem> get() = readList("canvas_blur", "canvas_blur.json")
    val canvasStyleList: ArrayList<ResourceItem> get() = readList("canvasstyle", "canvasstyle.json")
    val audioFilterList: ArrayList<ResourceItem> get() = readList("audiofilter", "audiofilter.json")
    val peopleVideoEffectList: ArrayList<ResourceItem> get() = readList("videoeffect", "people.json")
    val textStyleList: ArrayList<ResourceItem> get() = readList("text", "style.json")
    val textColorsList: ArrayList<ResourceItem> get() = readList("text", "color.json")
    val textAlignTypeList: ArrayList<ResourceItem> get() = readList("text", "align.json")

    /** category: hot, env, basic ... */
    fun getVideoEffectList(category: String): ArrayList<ResourceItem> = readList("videoeffect", "$category.json")

    fun getTextResourceList(jsonFileName: String): ArrayList<ResourceItem> = readList("text", jsonFileName)

    fun getTextAnimationList(category: String): ArrayList<ResourceItem> = readList("textanim", "$category.json")

    fun getStickerAnimationList(category: String): ArrayList<ResourceItem> = readList("stickeranim", "$category.json")

    /** type: 1 in, 2 out, anything else the combined animations. */
    fun getAnimationList(type: Int): ArrayList<ResourceItem> =
        readList("videoanim", when (type) { 1 -> "in.json"; 2 -> "out.json"; else -> "all.json" })

    /**
     * The 11 adjust entries in TypeConstants order (brightness, exposure, tone, contrast,
     * saturation, light, temperature, sharpen, shadow, fade, vignette); each one's path is its
     * effect in the adjust folder.
     */
    fun getAdjustList(): ArrayList<ResourceItem> {
        val context = EditorSDK.instance.context
        val folder = File(root, "adjust")
        return ADJUST_KINDS.mapIndexedTo(ArrayList()) { index, (key, nameRes) ->
            ResourceItem().apply {
                name = context?.getString(nameRes) ?: key
                name_en = key
                resourceId = key
                path = File(folder, key).absolutePath
                order = index
            }
        }
    }

    private fun readList(dir: String, fileName: String): ArrayList<ResourceItem> {
        val folder = File(root, dir)
        val file = File(folder, fileName)
        if (!file.isFile) return ArrayList()
        val items = try {
            file.reader().use { gson.fromJson(it, Array<ResourceItem>::class.java) }
        } catch (e: Exception) {
            null
        } ?: return ArrayList()
        return items.filterNotNullTo(ArrayList()).onEach { item ->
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
