/*
 * Builds the editor's function bar menus: a fixed root menu and a contextual menu chosen from the
 * kind of track and slot the user has selected. onTrackSelected is the entry point for selections.
 * It tests the slot and track in a fixed order and hands off to one private builder per kind, and
 * each builder returns a FunctionItem whose type names the menu, whose parentType names the root
 * entry it belongs to, and whose children are its buttons. cutFunctionItemList supplies the same
 * clip-editing buttons both to the root "cut" entry and to the picture-in-picture menu.
 * shouldInterceptToRoot checks a menu's type against a fixed list.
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
 * Implements EditorConfig.IFunctionBarConfig. Its only state is the interception list, and every
 * method call builds new FunctionItem objects, so no menu instance is shared between calls.
 */
class CKLiteFunctionBarConfig : EditorConfig.IFunctionBarConfig {

    /**
     * Holds the contextual menu types that make shouldInterceptToRoot return true. Together the
     * entries cover every type built by the selection builders below. "text_sticker_selected" is
     * reused by the sticker menu, so it also covers info and image stickers. The main-track video
     * case returns the root "cut" item, whose type is not listed here.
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

    /**
     * Returns six root entries in this order: cut, audio, text, filter, sticker, ratio. The cut
     * entry's children come from cutFunctionItemList with a null slot, so the extraction check
     * there yields false and its volume button is always enabled. Ratio is the only root entry
     * without children.
     */
    override fun createFunctionItemList(): ArrayList<FunctionItem> {
        return arrayListOf(
                FunctionItem.Builder().type("cut")
                        .title(R.string.ck_edit_clip)
                        .icon(R.drawable.cke_main_func_cut)
                        .children(cutFunctionItemList(null, true))
                        .build(),
                FunctionItem.Builder().type("audio")
                        .title(R.string.ck_audio)
                        .icon(R.drawable.cke_main_func_music)
                        .children(arrayListOf(
                                FunctionItem.Builder().type("add_audio")
                                        .title(R.string.ck_add_music)
                                        .icon(R.drawable.cke_main_func_audio_add_music)
                                        .build(),
                                FunctionItem.Builder().type("add_audio_effect")
                                        .title(R.string.ck_add_sound_effect)
                                        .icon(R.drawable.cke_main_func_audio_add_effect)
                                        .build(),
                                FunctionItem.Builder().type("type_audio_record")
                                        .title(R.string.ck_record_audio)
                                        .icon(R.drawable.cke_main_func_audio_add_record)
                                        .build()
                        ))
                        .build(),
                FunctionItem.Builder().type("text_sticker")
                        .title(R.string.ck_text)
                        .icon(R.drawable.cke_main_func_text)
                        .children(arrayListOf(
                                FunctionItem.Builder().type("add_text_sticker")
                                        .title(R.string.ck_editor_text_add)
                                        .icon(R.drawable.cke_main_func_text_add_text)
                                        .build()
                        ))
                        .build(),
                FunctionItem.Builder().type("filter")
                        .title(R.string.ck_filter)
                        .icon(R.drawable.cke_main_func_filter)
                        .children(arrayListOf(
                                FunctionItem.Builder().type("global_filter")
                                        .title(R.string.ck_add_filter)
                                        .icon(R.drawable.cke_main_func_filter)
                                        .build()
                        ))
                        .build(),
                FunctionItem.Builder().type("sticker")
                        .title(R.string.ck_image_sticker)
                        .icon(R.drawable.cke_main_func_sticker)
                        .children(arrayListOf(
                                FunctionItem.Builder().type("image_sticker")
                                        .title(R.string.ck_add_image_sticker)
                                        .icon(R.drawable.cke_main_func_sticker_add_sticker)
                                        .build()
                        ))
                        .build(),
                FunctionItem.Builder().type("ratio")
                        .title(R.string.ck_size)
                        .icon(R.drawable.cke_main_func_rotation)
                        .build()
        )
    }

    /**
     * No transaction item is configured, so this always returns null.
     */
    override fun createTransactionItem(): FunctionItem? {
        return null
    }

    /**
     * The order of the branches matters. An effect slot is checked before any track type, so an
     * effect slot gets the effect menu whatever track holds it. Tracks that match no branch, and
     * sticker slots of an unknown kind, yield null.
     */
    override fun onTrackSelected(
        track: NLETrack,
        slot: NLETrackSlot,
        functionManager: IFunctionManager
    ): FunctionItem? {
        return when {
            slot.isEffectSlot() -> onEffectTrackSelected()
            track.isVideoTrack() -> {
                // mainTrack is a Boolean here, and it decides between the root cut menu and the
                // picture-in-picture menu.
                val mainTrack = track.mainTrack
                onVideoTrackSelected(mainTrack, slot, functionManager)
            }
            track.isAudioTrack() -> {
                // The safe-call chain makes a missing segment or resource compare as null, which
                // gives false. Only a RECORD resource gives true.
                val enableAsr = slot.mainSegment?.resource?.resourceType == NLEResType.RECORD
                // A missing extra counts as length 0, so the flag is true only for a non-empty
                // value. For example, an absent or "" value gives false and "abc" gives true.
                val enableChangeVoice = (slot.getExtra("voiceDidAttachTextKey")
                    ?.length ?: 0) > 0
                // The two conditions are OR-ed, so either a recorded resource or attached voice
                // text is enough to pass true.
                onAudioTrackSelected(enableAsr || enableChangeVoice)
            }
            // Sticker kinds are tested in order and the first match wins: text sticker, info
            // sticker, text template, image sticker. Info and image stickers share the same menu.
            track.isStickerTrack() ->
                when {
                    slot.isTextSticker() -> {
                        onTextTrackSelected(false, slot)
                    }
                    slot.isInfoSticker() -> {
                        onStickerTrackSelected()
                    }
                    slot.isTextTemplate() -> {
                        onTextTrackSelected(true, slot)
                    }
                    slot.isImageSticker() -> {
                        onStickerTrackSelected()
                    }
                    else -> null
                }
            // A filter track gets either the adjust menu or the filter menu, depending on whether
            // the slot is an adjust filter.
            track.isFilterTrack() -> onFilterTrackSelected(slot.isAdjustFilter())
            else -> null
        }
    }

    /**
     * The check is an exact, case-sensitive string match of the item's type against the list. A
     * null or unknown type returns false.
     */
    override fun shouldInterceptToRoot(funcItem: FunctionItem): Boolean {
        return interceptFuncTypeList.contains(funcItem.type)
    }

    /**
     * For the main track, the root "cut" item is looked up from functionManager rather than
     * rebuilt, so the result is null if the manager holds no item of that type. Other video tracks
     * get a new "type_pip_selected" menu under "pip". Its children are built with the real slot,
     * so the volume button there reflects that slot's audio extraction state.
     */
    private fun onVideoTrackSelected(
        isMainTrack: Boolean,
        slot: NLETrackSlot,
        functionManager: IFunctionManager
    ): FunctionItem? {
        return if (isMainTrack) {
            functionManager.findFuncItemByType("cut")
        } else {
            FunctionItem.Builder()
                .type("type_pip_selected")
                .parentType("pip")
                .children(cutFunctionItemList(slot, isMainTrack))
                .build()
        }
    }

    /**
     * Always returns a new list of 13 buttons in a fixed order: split, speed, volume, delete,
     * rotate, mirror, crop, filter, replace, transparency, copy, reverse, freeze. Only the volume
     * button depends on the arguments.
     */
    fun cutFunctionItemList(slot: NLETrackSlot?, isMainTrack: Boolean): ArrayList<FunctionItem> {
        // The extra must equal exactly "1". A null slot or a missing extra compares null with "1"
        // and gives false.
        val isAudioExtracted = slot?.getExtra("kNLEAudioExtracted") == "1"   // 主轨道的音频抽取出来成独立的音频
        val list = arrayListOf<FunctionItem>()
        list.add(
            FunctionItem.Builder().type("type_cut_split")
                .title(R.string.ck_split)
                .icon(R.drawable.cke_main_func_cut_split)
                .build()
        )
        // Speed is the only button here with a child, a single "speed" item.
        list.add(
            FunctionItem.Builder().type("type_cut_speed")
                .title(R.string.ck_speed)
                .icon(R.drawable.cke_main_func_cut_speed)
                .children(
                    arrayListOf(
                        FunctionItem.Builder().type("speed")
                            .title(R.string.ck_normal_speed)
                            .icon(R.drawable.cke_main_func_cut_speed_normal)
                            .build()
                    )
                ).build()
        )
        // The volume button is disabled once the audio has been extracted. For example, an extra
        // of "1" gives enable(false), while "0" or no extra leaves it enabled.
        list.add(
            FunctionItem.Builder().type("type_cut_volume")
                .title(R.string.ck_volume)
                .icon(R.drawable.cke_main_func_cut_volume)
                .enable(!isAudioExtracted)
                .build()
        )
        list.add(
            FunctionItem.Builder().type("type_cut_delete")
                .title(R.string.ck_delete)
                .icon(R.drawable.cke_main_func_cut_delete)
                .build()
        )
        list.add(
            FunctionItem.Builder().type("type_cut_rotate")
                .title(R.string.ck_rotate)
                .icon(R.drawable.cke_main_func_cut_rotate)
                .build()
        )
        list.add(
            FunctionItem.Builder().type("type_cut_mirror")
                .title(R.string.ck_flip)
                .icon(R.drawable.cke_main_func_cut_reverse)
                .build()
        )
        list.add(
            FunctionItem.Builder().type("type_cut_crop")
                .title(R.string.ck_crop)
                .icon(R.drawable.cke_main_func_cut_crop)
                .build()
        )
        list.add(
            FunctionItem.Builder().type("cut_filter")
                .title(R.string.ck_filter)
                .icon(R.drawable.cke_main_func_cut_filter)
                .build()
        )
        list.add(
            FunctionItem.Builder().type("type_cut_replace")
                .title(R.string.ck_replace)
                .icon(R.drawable.cke_main_func_cut_replace)
                .build()
        )
        list.add(
            FunctionItem.Builder().type("type_cut_change_alpha")
                .title(R.string.ck_transparency)
                .icon(R.drawable.cke_main_func_cut_alpha_change)
                .build()
        )
        list.add(
            FunctionItem.Builder().type("type_cut_copy")
                .title(R.string.ck_copy)
                .icon(R.drawable.cke_main_func_cut_copy)
                .build()
        )
        list.add(
            FunctionItem.Builder().type("type_cut_reverse")
                .title(R.string.ck_reverse)
                .icon(R.drawable.cke_main_func_cut_play_back)
                .build()
        )
        list.add(
            FunctionItem.Builder().type("type_cut_freeze")
                .title(R.string.ck_freeze)
                .icon(R.drawable.cke_main_func_cut_freeze)
                .build()
        )
        return list
    }

    /**
     * Builds the audio selection menu under the root "audio" entry with six buttons: split, copy,
     * volume, remove, fade and speed. The children are the same whichever flag value is passed in.
     */
    private fun onAudioTrackSelected(enableChangeVoice: Boolean): FunctionItem {
        return FunctionItem.Builder().type("audio_selected")
            .parentType("audio")
            .children(
                arrayListOf(
                    FunctionItem.Builder().type("audio_split")
                        .title(R.string.ck_split)
                        .icon(R.drawable.cke_main_func_cut_split)
                        .build(),
                    FunctionItem.Builder().type("audio_copy")
                        .title(R.string.ck_copy)
                        .icon(R.drawable.cke_main_func_cut_copy)
                        .build(),
                    FunctionItem.Builder().type("audio_volume")
                        .title(R.string.ck_volume)
                        .icon(R.drawable.cke_main_func_cut_volume)
                        .build(),
                    FunctionItem.Builder().type("audio_delete")
                        .title(R.string.ck_remove)
                        .icon(R.drawable.cke_main_func_cut_delete)
                        .build(),
                    FunctionItem.Builder().type("audio_in_out")
                        .title(R.string.ck_fade)
                        .icon(R.drawable.cke_main_func_adjust)
                        .build(),
                    FunctionItem.Builder().type("speed")
                        .title(R.string.ck_speed)
                        .icon(R.drawable.cke_main_func_cut_speed)
                        .build()
                )
            )
            .build()
    }

    /**
     * Text stickers and text templates share one menu layout. A template gets an extra
     * "text_template" replace button at the front, so it has five buttons against four for a plain
     * text sticker. The split and copy types are the same for both, while the edit and delete
     * types differ by kind.
     */
    private fun onTextTrackSelected(isTextTemplate: Boolean, trackSlot: NLETrackSlot): FunctionItem {
        val list: MutableList<FunctionItem> = mutableListOf()
        if (isTextTemplate) {
            list.add(
                FunctionItem.Builder().type("text_template")
                    .title(R.string.ck_replace)
                    .icon(R.drawable.cke_main_func_cut_replace)
                    .build()
            )
        }
        list.add(
            FunctionItem.Builder().type("text_template_split")
                .title(R.string.ck_split)
                .icon(R.drawable.cke_main_func_cut_split)
                .build()
        )
        list.add(
            FunctionItem.Builder().type("text_sticker_copy")
                .title(R.string.ck_copy)
                .icon(R.drawable.cke_main_func_cut_copy)
                .build()
        )
        // The edit button's type depends on the kind, so each kind gets its own edit type; the
        // title and icon are the same.
        list.add(
            FunctionItem.Builder().type(
                if (isTextTemplate) "text_template_edit" else "text_sticker_editor"
            )
                .title(R.string.ck_edit).icon(R.drawable.cke_main_func_text_edit)
                .build()
        )
        list.add(
            FunctionItem.Builder().type(
                if (isTextTemplate) "text_template_delete" else "text_sticker_delete"
            )
                .title(R.string.ck_remove)
                .icon(R.drawable.cke_main_func_cut_delete)
                .build()
        )
        // Both results sit under the root "text_sticker" entry, and both types are in the
        // interception list. Only the menu type tells a template apart from a plain text sticker.
        return if (isTextTemplate) {
            FunctionItem.Builder().type("text_template_selected")
                .parentType("text_sticker")
                .children(list)
                .build()
        } else {
            FunctionItem.Builder().type("text_sticker_selected")
                .parentType("text_sticker")
                .children(list)
                .build()
        }
    }

    /**
     * The info and image sticker menu reuses the type "text_sticker_selected" but sets parentType
     * "sticker". Because of that type, shouldInterceptToRoot returns true for it just as it does
     * for text stickers. It has three buttons: split, copy and delete.
     */
    private fun onStickerTrackSelected(): FunctionItem {
        return FunctionItem.Builder().type("text_sticker_selected")
            .parentType("sticker")
            .children(
                arrayListOf(
                    FunctionItem.Builder().type("sticker_split")
                        .title(R.string.ck_split)
                        .icon(R.drawable.cke_main_func_cut_split)
                        .build(),
                    FunctionItem.Builder().type("sticker_copy")
                        .title(R.string.ck_copy)
                        .icon(R.drawable.cke_main_func_cut_copy)
                        .extra("", "")
                        .build(),
                    FunctionItem.Builder().type("sticker_delete")
                        .title(R.string.ck_delete)
                        .icon(R.drawable.cke_main_func_cut_delete)
                        .build()
                )
            ).build()
    }

    /**
     * Builds the effect slot menu under "video_effect" with four buttons: replace, copy, applied
     * range and delete. Its type is in the interception list.
     */
    private fun onEffectTrackSelected(): FunctionItem {
        return FunctionItem.Builder().type("type_video_effect_select")
            .parentType("video_effect")
            .children(
                arrayListOf(
                    FunctionItem.Builder().type("video_effect_replace")
                        .title(R.string.ck_replace_effect)
                        .icon(R.drawable.cke_main_func_replace_effect)
                        .build(),
                    FunctionItem.Builder().type("video_effect_copy")
                        .title(R.string.ck_copy)
                        .icon(R.drawable.cke_main_func_cut_copy)
                        .build(),
                    FunctionItem.Builder().type("video_effect_apply")
                        .title(R.string.ck_applied_range)
                        .icon(R.drawable.cke_main_func_effect_apply_object)
                        .build(),
                    FunctionItem.Builder().type("video_effect_delete")
                        .title(R.string.ck_delete)
                        .icon(R.drawable.cke_main_func_cut_delete)
                        .build()
                )
            )
            .build()
    }

    /**
     * Each branch builds a two-button menu whose type is in the interception list. Adjust filters
     * go under "global_adjust" with adjust and delete buttons. Other filters go under the root
     * "filter" entry with change-filter and delete buttons.
     */
    private fun onFilterTrackSelected(isAdjust: Boolean): FunctionItem {
        return if (isAdjust) {
            FunctionItem.Builder().type("type_adjust_select")
                .parentType("global_adjust")
                .children(
                    arrayListOf(
                        FunctionItem.Builder().type("add_global_adjust")
                            .title(R.string.ck_adjust)
                            .icon(R.drawable.cke_main_func_adjust)
                            .build(),
                        FunctionItem.Builder().type("type_adjust_delete")
                            .title(R.string.ck_delete)
                            .icon(R.drawable.cke_main_func_cut_delete)
                            .build()
                    )
                )
                .build()
        } else {
            FunctionItem.Builder().type("type_filter_select")
                .parentType("filter")
                .children(
                    arrayListOf(
                        FunctionItem.Builder().type("replace_global_filter")
                            .title(R.string.ck_change_filter)
                            .icon(R.drawable.cke_main_func_filter)
                            .build(),

                        FunctionItem.Builder().type("type_filter_delete")
                            .title(R.string.ck_delete)
                            .icon(R.drawable.cke_main_func_cut_delete)
                            .build()
                    )
                )
                .build()
        }

    }
}
