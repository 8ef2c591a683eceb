/*
 * Supplies the editor's panels with resources bundled in the app rather than downloaded ones,
 * answering each request from ResourceHelper lists, ResourceUtil, or items built in place.
 * Resource lists are chosen by panel key, and sometimes also by category, in fetchResourceList,
 * fetchCategoryResourceList and fetchTextList. Category lists come from fetchPanelCategoryList,
 * which reports to a listener stored earlier through setResourceCategoryListListener instead of
 * one passed in. fetchResourceList and fetchTextList read on the IO dispatcher and call back on
 * Main, while the other fetches call back at once on the caller's thread. Because everything is
 * local, readiness checks return true, no cache file is reported, and download and cache clearing
 * do nothing.
 */
package com.ss.ugc.android.editor.main.resource

import android.content.Context
import com.ss.ugc.android.editor.base.ResourceConfig
import com.ss.ugc.android.editor.base.listener.ResourceDownloadListener
import com.ss.ugc.android.editor.base.listener.ResourceListListener
import com.ss.ugc.android.editor.base.listener.SimpleResourceListener
import com.ss.ugc.android.editor.base.model.ResourceCategory
import com.ss.ugc.android.editor.base.resource.ResourceHelper
import com.ss.ugc.android.editor.base.resource.ResourceItem
import com.ss.ugc.android.editor.base.resource.ResourceType
import com.ss.ugc.android.editor.base.resource.base.IResourceProvider
import com.ss.ugc.android.editor.core.api.params.CanvasRatio
import com.ss.ugc.android.editor.core.api.params.RATIO_16_9
import com.ss.ugc.android.editor.core.api.params.RATIO_1_1
import com.ss.ugc.android.editor.core.api.params.RATIO_3_4
import com.ss.ugc.android.editor.core.api.params.RATIO_4_3
import com.ss.ugc.android.editor.core.api.params.RATIO_9_16
import com.ss.ugc.android.editor.main.R
import com.volcengine.ckbase.CKAppConfig
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class BuildInResourceProvider(
        val context: Context,
        override val resourceConfig: ResourceConfig
) : IResourceProvider, CoroutineScope {

    /**
     * The scope's context is only Dispatchers.Main with no Job, so each launch starts a root
     * coroutine, and code after withContext, including listener callbacks, runs on the main
     * thread.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main

    /**
     * Held through a WeakReference so the provider does not keep the listener alive; once it is
     * collected, fetchPanelCategoryList results go nowhere.
     */
    private var resourceCategoryListListener: WeakReference<ResourceListListener<ResourceCategory>>? = null

    override fun getResourceCategoryListListener(): WeakReference<ResourceListListener<ResourceCategory>>? {
        return resourceCategoryListListener
    }

    override fun setResourceCategoryListListener(resourceCategoryListListener: WeakReference<ResourceListListener<ResourceCategory>>?) {
        this.resourceCategoryListListener = resourceCategoryListListener
    }

    // Built-in resources are bundled, nothing to download
    override fun fetchResource(resourceId: String, listener: ResourceDownloadListener) {

    }

    /**
     * Maps a panel key to a bundled list, and any unrecognised key yields an empty list that is
     * still passed to onSuccess. downloadAfterFetch has no effect because nothing is downloaded.
     */
    override fun fetchResourceList(panel: String, downloadAfterFetch: Boolean, listener: ResourceListListener<ResourceItem>?) {
        launch {
            val list = withContext(Dispatchers.IO) {
                when(panel) {
                    "game_play" -> {
                        // The game_play panel has no bundled list, so a single item is built here
                        // with a GIF icon from the app's assets and video-only support.
                        val gamePlayItem = ResourceItem()
                        gamePlayItem.name = context.getString(R.string.ck_game_silky_speed)
                        gamePlayItem.name_en = context.getString(R.string.ck_game_silky_speed)
                        gamePlayItem.icon = "file:///android_asset/ic_silky_speed_game.gif"
                        gamePlayItem.order = 0
                        gamePlayItem.supportType = ResourceItem.SUPPORT_TYPE_VIDEO
                        // Stores the enum ordinal, so the value depends on the declaration order
                        // of GamePlayType.
                        gamePlayItem.gamePlayType = ResourceType.GamePlayType.SILKY_SPEED.ordinal
                        listOf(gamePlayItem)
                    }
                    "adjust" -> ResourceUtil.getAdjustList()
                    "filter" -> ResourceHelper.getInstance().filterList2
                    "mix" -> ResourceHelper.getInstance().blendModeList
                    "transition" -> ResourceHelper.getInstance().transitionList
                    "curvespeed" -> ResourceHelper.getInstance().curveSpeedList
                    "videomask" -> ResourceHelper.getInstance().videoMaskList
                    "bubble" -> ResourceHelper.getInstance().textBubbleList
                    "textflower" -> ResourceHelper.getInstance().textFlowerList
                    "sticker" -> ResourceHelper.getInstance().stickerList
                    "fonts" -> ResourceHelper.getInstance().textFontList
                    "chrome_resource_key" -> ResourceHelper.getInstance().chromaResource
                    "canvas_blur" -> ResourceHelper.getInstance().canvasBlurList
                    "canvasstyle" -> ResourceHelper.getInstance().canvasStyleList
                    "audiofilter" -> ResourceHelper.getInstance().audioFilterList
                    else -> emptyList()
                }
            }
            // The ResourceHelper getters come from Java and may yield null; in that case the
            // listener is not called at all, unlike the empty-list case.
            if (list != null) {
                // toMutableList hands the listener its own mutable copy rather than the helper's
                // list.
                listener?.onSuccess(list.toMutableList())
            }
        }
    }

    override fun fetchCategoryResourceList(panel: String, category: String, listener: ResourceListListener<ResourceItem>?) {
        // The keys from resourceConfig are compared before the literal panel names, so if a
        // configured categoryKey equals, for example, "videoeffect", the config branch wins and
        // the category is ignored.
        val list = if(panel == resourceConfig.peopleEffectResConfig?.categoryKey) {
            ResourceHelper.getInstance().peopleVideoEffectList
        } else if(panel == resourceConfig.pictureEffectResConfig?.categoryKey) {
            ResourceHelper.getInstance().getVideoEffectList("hot")
        } else if(panel == "videoeffect") {
            if(category == "video_hot") {
                ResourceHelper.getInstance().getVideoEffectList("hot")
            } else if(category == "atmosphere"){
                ResourceHelper.getInstance().getVideoEffectList("env")
            } else {
                ResourceHelper.getInstance().getVideoEffectList("basic")
            }
        } else if(panel == "text-template") {
            // Every text-template category reads text_template.json, so the result does not depend
            // on category here.
            if(category == "hot"){
                ResourceHelper.getInstance().getTextResourceList("text_template.json")
            } else if(category == "base"){
                ResourceHelper.getInstance().getTextResourceList("text_template.json")
            } else {
                ResourceHelper.getInstance().getTextResourceList("text_template.json")
            }
        } else if(panel == "text-animation") {
            ResourceHelper.getInstance().getTextAnimationList(category)
        } else if(panel == "sticker-animation") {
            ResourceHelper.getInstance().getStickerAnimationList(category)
        } else if(panel == "videoanim"){
            // 1: in, 2: out, 0: combination
            if(category == "inanim") {
                ResourceHelper.getInstance().getAnimationList(1)
            } else if (category == "outanim") {
                ResourceHelper.getInstance().getAnimationList(2)
            } else {
                ResourceHelper.getInstance().getAnimationList(0)
            }
        } else {
            // An unknown panel still produces a callback with an empty list.
            ArrayList()
        }
        // Delivered synchronously on the caller's thread, with no dispatcher switch.
        listener?.onSuccess(list)
    }

    /**
     * Only the people-effect, picture-effect, videoeffect and text-template panels get categories.
     * The videoeffect and text-template categories ("video_hot", "hot") match the keys that
     * fetchCategoryResourceList expects for those panels.
     */
    override fun fetchPanelCategoryList(panel: String) {
        val list = ArrayList<ResourceCategory>()

        if(panel == resourceConfig.peopleEffectResConfig?.categoryKey) {
            // If the fallback configs are null, nothing is added and the listener receives an
            // empty list.
            list.addAll(resourceConfig.peopleEffectResConfig?.fallbackSubPanelConfigs?: emptyList())
        } else if(panel == resourceConfig.pictureEffectResConfig?.categoryKey) {
            list.addAll(resourceConfig.pictureEffectResConfig?.fallbackSubPanelConfigs?: emptyList())
        } else if(panel == "videoeffect") {
            list.add(ResourceCategory(context.getString(R.string.ck_hot), "video_hot"))
        } else if(panel == "text-template") {
            list.add(ResourceCategory(context.getString(R.string.ck_hot), "hot"))
        }
        // Nothing is delivered if no listener was set or it has been collected.
        resourceCategoryListListener?.get()?.onSuccess(list)
    }

    override fun fetchTextList(jsonFileName: String, listener: SimpleResourceListener<ResourceItem>?) {
        launch {
            val list = withContext(Dispatchers.IO) {
                getTextList(jsonFileName)
            }
            // Same null guard as fetchResourceList: a null list leaves the listener uncalled.
            if (list != null) {
                listener?.onSuccess(list.toMutableList())
            }
        }
    }

    override suspend fun clearCache() {

    }

    override fun isUseBuildInResource(): Boolean = true

    override fun isResourceReady(resourceId: String): Boolean = true

    override fun getResourceCacheFile(resourceId: String): String? = null

    /**
     * Runs synchronously; fetchTextList calls it on the IO dispatcher. Only "style", "color" and
     * "align" map to bundled lists, and every other name returns an empty list.
     */
    override fun getTextList(jsonFileName: String): List<ResourceItem> {
        return when (jsonFileName) {
            "style" -> {
                // get from local
                ResourceHelper.getInstance().textStyleList
            }
            "color" -> {
                // get from local
                ResourceHelper.getInstance().textColorsList
            }
            "align" -> {
                // get from local
                ResourceHelper.getInstance().textAlignTypeList
            }
            else -> {
                ArrayList()
            }
        }
    }

    /**
     * Produces one item per input ratio in the same order, with duplicates kept. Any ratio other
     * than the five named constants gets the localized "origin" label, and every icon is set to an
     * empty string.
     */
    override fun getRatioList(canvasList: List<CanvasRatio>): ArrayList<ResourceItem> {
        val ratioList = ArrayList<ResourceItem>()
        canvasList.forEach {
            val name = when(it) {
                RATIO_9_16 -> "9:16"
                RATIO_3_4 -> "3:4"
                RATIO_1_1 -> "1:1"
                RATIO_4_3 -> "4:3"
                RATIO_16_9 -> "16:9"
                else -> context.getString(R.string.ck_ratio_origin)
            }
            ratioList.add(ResourceItem().apply {
                this.name = name
                this.icon = ""
            })
        }
        return ratioList
    }

    /**
     * Wraps each localized tab title in a ResourceCategory using its single-argument constructor,
     * keeping the order from getSupportTextPanelCategoryList.
     */
    override fun fetchTextPanelCategoryList(isFromCover: Boolean): ArrayList<ResourceCategory> {
        val categories = getSupportTextPanelCategoryList(isFromCover)
        return ArrayList<ResourceCategory>().apply {
            categories.forEach {
                add(ResourceCategory(it))
            }
        }
    }

    /**
     * The product type decides the text panel tabs before isFromCover is considered. For "Mini" or
     * "Lite" there are two tabs (keyboard and style) whatever isFromCover is. For any other type a
     * cover edit gets four tabs and a normal edit gets five, the fifth being the animation tab.
     */
    private fun getSupportTextPanelCategoryList(isFromCover: Boolean): ArrayList<String> {
        return when (CKAppConfig.productType) {
            "Mini", "Lite" -> {
                arrayListOf(
                        context.getString(R.string.ck_text_keyboard),
                        context.getString(R.string.ck_text_style)
                )
            }
            else -> {
                if (isFromCover) {
                    arrayListOf(
                            context.getString(R.string.ck_text_keyboard),
                            context.getString(R.string.ck_text_style),
                            context.getString(R.string.ck_text_flower),
                            context.getString(R.string.ck_text_bubble)
                    )
                } else {
                    arrayListOf(
                            context.getString(R.string.ck_text_keyboard),
                            context.getString(R.string.ck_text_style),
                            context.getString(R.string.ck_text_flower),
                            context.getString(R.string.ck_text_bubble),
                            context.getString(R.string.ck_editor_animation_componentTitle)
                    )
                }
            }
        }
    }
}
