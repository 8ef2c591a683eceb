/*
 * Builds the editor's bottom function-bar menus: a fixed first-level list and, when a track slot
 * is selected, a second-level panel chosen from the slot and the track kind. onTrackSelected
 * dispatches to private builders. Each builder wraps a list of child FunctionItems in a parent
 * item that carries a panel type and a parentType. The clip child list from cutFunctionItemList is
 * shared by the top-level "cut" entry and the picture-in-picture panel. A main video track gets no
 * new panel; it gets the item the function manager already holds under "cut".
 * shouldInterceptToRoot compares an item's type with the fixed list of selection-panel types.
 */
package com.ss.ugc.android.editor.main.config

import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.base.EditorConfig
import com.ss.ugc.android.editor.base.functions.FunctionItem
import com.ss.ugc.android.editor.base.functions.IFunctionManager
import com.ss.ugc.android.editor.core.isAdjustFilter
import com.ss.ugc.android.editor.core.isAudioTrack
import com.ss.ugc.android.editor.core.isEffectSlot
import com.ss.ugc.android.editor.core.isFilterTrack
import com.ss.ugc.android.editor.core.isImageSticker
import com.ss.ugc.android.editor.preview.ext.isInfoSticker
import com.ss.ugc.android.editor.core.isStickerTrack
import com.ss.ugc.android.editor.preview.ext.isTextSticker
import com.ss.ugc.android.editor.preview.ext.isTextTemplate
import com.ss.ugc.android.editor.core.isVideoTrack
import com.ss.ugc.android.editor.main.R

/**
 * 底层功能面板逻辑配置
 * */
class CKMiniFunctionBarConfig : EditorConfig.IFunctionBarConfig {

    /**
     * Holds the type of every selection panel the builders below produce, including
     * "text_sticker_selected", which the sticker panel also uses. shouldInterceptToRoot returns
     * true for exactly these types.
     */
    private val interceptFuncTypeList = mutableListOf(
        "text_sticker_selected",
        "audio_selected",
        "type_filter_select",
        "type_adjust_select",
        "type_video_effect_select",
        "text_template_selected",
        "type_pip_selected"
    )

    override fun onTrackSelected(
        track: NLETrack,
        slot: NLETrackSlot,
        functionManager: IFunctionManager
    ): FunctionItem? =
        if (slot.isEffectSlot()) {
            onEffectTrackSelected()
        } else {
            when {
                track.isVideoTrack() -> {
                    // The track's mainTrack flag decides between the shared "cut" item and a
                    // per-slot picture-in-picture panel.
                    onVideoTrackSelected(track.mainTrack, slot, functionManager)
                }
                track.isAudioTrack() -> {
                    // 检查语音是否已经配文
                    val isVoice4Text = slot.mainSegment?.resource?.resourceType == NLEResType.RECORD
                    // A missing extra gives false through the elvis operator; only a present,
                    // non-empty value counts as attached text.
                    val isVoice4TextExt =
                        slot.getExtra("voiceDidAttachTextKey")?.isNotEmpty() ?: false
                    // The two voice checks are combined with OR and passed to the builder as
                    // enableChangeVoice.
                    onAudioTrackSelected(isVoice4Text || isVoice4TextExt)
                }
                track.isStickerTrack() -> {
                    // The checks run in order: text sticker, info sticker, text template, image
                    // sticker. Info and image stickers share one panel. A slot matching none of
                    // them returns null, so no panel is shown.
                    if (slot.isTextSticker()) onTextTrackSelected(false, slot)
                    else if (slot.isInfoSticker()) onStickerTrackSelected()
                    else if (slot.isTextTemplate()) onTextTrackSelected(true, slot)
                    else if (slot.isImageSticker()) onStickerTrackSelected()
                    else null
                }
                // The slot's adjust-filter flag picks between the global-adjust panel and the
                // filter panel.
                track.isFilterTrack() -> onFilterTrackSelected(slot.isAdjustFilter())
                else -> null
            }
        }

    /**
     * 创建一级功能面板列表，children 为其二级面板
     */
    override fun createFunctionItemList(): ArrayList<FunctionItem> {
        // The order of the adds sets the display order: clip, audio, text, ratio.
        val functionItems = ArrayList<FunctionItem>()
        // The clip children are built with a null slot, so the extracted-audio flag is false and
        // volume stays enabled in this list.
        functionItems.add(
            FunctionItem.Builder()
                .title(R.string.ck_edit_clip)
                .icon(R.drawable.cke_main_func_cut)
                .type("cut")
                .children(cutFunctionItemList(null, true))
                .build()
        )

        functionItems.add(
            FunctionItem.Builder()
                .title(R.string.ck_audio)
                .icon(R.drawable.cke_main_func_music)
                .type("audio")
                .children(
                    arrayListOf(
                        FunctionItem.Builder()
                            .title(R.string.ck_add_music)
                            .icon(R.drawable.cke_main_func_audio_add_music)
                            .type("add_audio")
                            .build()
                    )
                )
                .build()
        )

        functionItems.add(
            FunctionItem.Builder()
                .title(R.string.ck_text)
                .icon(R.drawable.cke_main_func_text)
                .type("text_sticker")
                .children(
                    arrayListOf(
                        FunctionItem.Builder()
                            .title(R.string.ck_editor_text_add)
                            .icon(R.drawable.cke_main_func_text_add_text)
                            .type("add_text_sticker")
                            .build()
                    )
                )
                .build()
        )

        // The ratio entry has no children, so it opens no second-level list.
        functionItems.add(
            FunctionItem.Builder()
                .title(R.string.ck_size)
                .icon(R.drawable.cke_main_func_rotation)
                .type("ratio")
                .build()
        )

        return functionItems
    }

    /**
     * 创建剪辑事务面板
     */
    fun cutFunctionItemList(
        slot: NLETrackSlot?,
        isMainTrack: Boolean
    ): ArrayList<FunctionItem> {
        // This is true only when the extra equals exactly "1". A null slot yields null, which is
        // not "1", so top-level menus always get false.
        val audioExtracted = slot?.getExtra("kNLEAudioExtracted") == "1"

        // Each call returns a new list of six items: split, volume, delete, rotate, crop,
        // transparency. Callers never share item instances.
        val functionItems = ArrayList<FunctionItem>()
        functionItems.add(
            FunctionItem.Builder()
                .title(R.string.ck_split)
                .icon(R.drawable.cke_main_func_cut_split)
                .type("type_cut_split")
                .build()
        )

        // Volume is disabled for a clip whose audio was extracted. For example, a slot whose extra
        // is "1" gets enable(false).
        functionItems.add(
            FunctionItem.Builder()
                .title(R.string.ck_volume)
                .icon(R.drawable.cke_main_func_cut_volume)
                .type("type_cut_volume")
                .enable(!audioExtracted)
                .build()
        )

        functionItems.add(
            FunctionItem.Builder()
                .title(R.string.ck_delete)
                .icon(R.drawable.cke_main_func_cut_delete)
                .type("type_cut_delete")
                .build()
        )

        functionItems.add(
            FunctionItem.Builder()
                .title(R.string.ck_rotate)
                .icon(R.drawable.cke_main_func_cut_rotate)
                .type("type_cut_rotate")
                .build()
        )
        functionItems.add(
            FunctionItem.Builder()
                .title(R.string.ck_crop)
                .icon(R.drawable.cke_main_func_cut_crop)
                .type("type_cut_crop")
                .build()
        )

        functionItems.add(
            FunctionItem.Builder()
                .title(R.string.ck_transparency)
                .icon(R.drawable.cke_main_func_cut_alpha_change)
                .type("type_cut_change_alpha")
                .build()
        )

        return functionItems
    }

    /**
     * 处理剪辑时间轴被点击
     *
     * @param isMainTrack 当前轨道是否是主轨道
     * @param slot 当前选中卡片
     */
    private fun onVideoTrackSelected(
        isMainTrack: Boolean,
        slot: NLETrackSlot,
        functionManager: IFunctionManager
    ): FunctionItem? {
        // A main-track selection reuses the top-level "cut" item looked up by type. Its children
        // were built with a null slot, so volume stays enabled even when that clip's audio was
        // extracted.
        return if (isMainTrack) {
            functionManager.findFuncItemByType("cut")
        } else {
            // A picture-in-picture slot gets a fresh list built from its own slot, so its
            // extracted-audio flag does apply.
            FunctionItem.Builder()
                .type("type_pip_selected")
                .parentType("pip")
                .children(cutFunctionItemList(slot, isMainTrack))
                .build()
        }
    }

    /**
     * 处理音频轨道被选中
     */
    private fun onAudioTrackSelected(enableChangeVoice: Boolean): FunctionItem {
        // This builds two children, volume and remove, under parent "audio".
        val audioSelectedList = arrayListOf(
            FunctionItem.Builder()
                .title(R.string.ck_volume)
                .icon(R.drawable.cke_main_func_cut_volume)
                .type("audio_volume")
                .build(),
            FunctionItem.Builder()
                .title(R.string.ck_remove)
                .icon(R.drawable.cke_main_func_cut_delete)
                .type("audio_delete")
                .build()
        )
        return FunctionItem.Builder()
            .type("audio_selected")
            .parentType("audio")
            .children(audioSelectedList)
            .build()
    }

    /**
     * 处理文字轨道被选中
     *
     * @param isTextTemplate 当前操作卡片是否为文字模板
     */
    private fun onTextTrackSelected(isTextTemplate: Boolean, trackSlot: NLETrackSlot): FunctionItem {
        // A text template gets a leading "replace" item, so it ends with five children; a plain
        // text sticker gets four.
        val textFuncItems: MutableList<FunctionItem> = mutableListOf()

        if (isTextTemplate) {
            textFuncItems.add(
                FunctionItem.Builder()
                    .title(R.string.ck_replace)
                    .icon(R.drawable.cke_main_func_cut_replace)
                    .type("text_template")
                    .build()
            )
        }

        // Split uses "text_template_split" and copy uses "text_sticker_copy" for both kinds. Only
        // edit and delete switch type by kind.
        textFuncItems.add(
            FunctionItem.Builder()
                .title(R.string.ck_split)
                .icon(R.drawable.cke_main_func_cut_split)
                .type("text_template_split")
                .build()
        )
        textFuncItems.add(
            FunctionItem.Builder()
                .title(R.string.ck_copy)
                .icon(R.drawable.cke_main_func_cut_copy)
                .type("text_sticker_copy")
                .build()
        )

        textFuncItems.add(
            FunctionItem.Builder()
                .title(R.string.ck_edit)
                .icon(R.drawable.cke_main_func_text_edit)
                .type(if (isTextTemplate) "text_template_edit" else "text_sticker_editor")
                .build()
        )

        textFuncItems.add(
            FunctionItem.Builder()
                .title(R.string.ck_remove)
                .icon(R.drawable.cke_main_func_cut_delete)
                .type(if (isTextTemplate) "text_template_delete" else "text_sticker_delete")
                .build()
        )

        // Both branches use parentType "text_sticker". Only the panel type differs, and both types
        // are in the intercept list.
        return if (isTextTemplate) {
            FunctionItem.Builder()
                .type("text_template_selected")
                .parentType("text_sticker")
                .children(textFuncItems)
                .build()
        } else {
            FunctionItem.Builder()
                .type("text_sticker_selected")
                .parentType("text_sticker")
                .children(textFuncItems)
                .build()
        }
    }

    /**
     * 处理贴纸轨道被选中
     */
    private fun onStickerTrackSelected(): FunctionItem {
        val stickerSelectedList = arrayListOf(
            FunctionItem.Builder()
                .title(R.string.ck_split)
                .icon(R.drawable.cke_main_func_cut_split)
                .type("sticker_split")
                .build(),
            FunctionItem.Builder()
                .title(R.string.ck_copy)
                .icon(R.drawable.cke_main_func_cut_copy)
                .extra("", "")
                .type("sticker_copy")
                .build(),
            FunctionItem.Builder()
                .title(R.string.ck_delete)
                .icon(R.drawable.cke_main_func_cut_delete)
                .type("sticker_delete")
                .build()
        )
        // The sticker panel reuses type "text_sticker_selected" with parentType "sticker". It
        // therefore matches the same intercept rule as the text-sticker panel.
        return FunctionItem.Builder()
            .type("text_sticker_selected")
            .parentType("sticker")
            .children(stickerSelectedList)
            .build()
    }

    /**
     * 创建特效轨道点中之后二级面板
     */
    private fun onEffectTrackSelected(): FunctionItem {
        val effectItemList = arrayListOf(
            FunctionItem.Builder()
                .title(R.string.ck_replace_effect)
                .icon(R.drawable.cke_main_func_replace_effect)
                .type("video_effect_replace")
                .build(),
            FunctionItem.Builder()
                .title(R.string.ck_copy)
                .icon(R.drawable.cke_main_func_cut_copy)
                .type("video_effect_copy")
                .build(),
            FunctionItem.Builder()
                .title(R.string.ck_applied_range)
                .icon(R.drawable.cke_main_func_effect_apply_object)
                .type("video_effect_apply")
                .build(),
            FunctionItem.Builder()
                .title(R.string.ck_delete)
                .icon(R.drawable.cke_main_func_cut_delete)
                .type("video_effect_delete")
                .build()
        )
        // This builds four children (replace, copy, apply range, delete) under parent
        // "video_effect".
        return FunctionItem.Builder()
            .type("type_video_effect_select")
            .parentType("video_effect")
            .children(effectItemList)
            .build()
    }

    /**
     * 创建选中之后事务面板
     */
    private fun onFilterTrackSelected(isAdjust: Boolean): FunctionItem {
        // Both panels have two children with delete second. Adjust uses parent "global_adjust" and
        // filter uses parent "filter".
        return if (isAdjust) {
            FunctionItem.Builder()
                .type("type_adjust_select")
                .parentType("global_adjust")
                .children(
                    arrayListOf(
                        FunctionItem.Builder()
                            .title(R.string.ck_adjust)
                            .icon(R.drawable.cke_main_func_adjust)
                            .type("add_global_adjust")
                            .build(),
                        FunctionItem.Builder()
                            .title(R.string.ck_delete)
                            .icon(R.drawable.cke_main_func_cut_delete)
                            .type("type_adjust_delete")
                            .build()
                    )
                )
                .build()
        } else {
            FunctionItem.Builder()
                .type("type_filter_select")
                .parentType("filter")
                .children(
                    arrayListOf(
                        FunctionItem.Builder()
                            .title(R.string.ck_change_filter)
                            .icon(R.drawable.cke_main_func_filter)
                            .type("replace_global_filter")
                            .build(),
                        FunctionItem.Builder()
                            .title(R.string.ck_delete)
                            .icon(R.drawable.cke_main_func_cut_delete)
                            .type("type_filter_delete")
                            .build()
                    )
                )
                .build()
        }
    }

    override fun createTransactionItem(): FunctionItem? {
        // No transaction item is provided, so callers get null.
        return null
    }

    override fun shouldInterceptToRoot(funcItem: FunctionItem): Boolean {
        // This is an exact string match on the item's type. For example, an "audio_selected" item
        // returns true and the top-level "cut" item returns false.
        return interceptFuncTypeList.contains(funcItem.type)
    }
}
