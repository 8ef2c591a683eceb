/*
 * Builds the editor's function bar as trees of FunctionItem: a fixed root bar, a transition item,
 * and a panel for each kind of selection, picked from the track and slot the user selected.
 * onTrackSelected is the entry point for a selection. It classifies the slot and track, then hands
 * off to a private builder that assembles a new child list. That builder reads slot extras, such
 * as the audio-extracted and auto-subtitle flags, to enable, retitle or drop entries.
 * FunControlUtils flags are read at build time to include optional entries, and
 * cutFunctionItemList supplies the clip list to both the root "cut" entry and the
 * picture-in-picture panel.
 */
package com.ss.ugc.android.editor.main.config

import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.base.EditorConfig
import com.ss.ugc.android.editor.base.EditorSDK
import com.ss.ugc.android.editor.base.functions.FunctionItem
import com.ss.ugc.android.editor.base.functions.IFunctionManager
import com.ss.ugc.android.editor.components.base.bottombar.FunControlUtils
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
 * Open class: isAudioBetasEnable is the one open member, so subclasses can change the gate for the
 * beats entry; every other builder is fixed or private.
 */
open class CKFunctionBarConfig : EditorConfig.IFunctionBarConfig {

    /**
     * Type strings of the panels produced on selection, checked by shouldInterceptToRoot. Each
     * value matches a type assigned in onAudioTrackSelected, onTextTrackSelected,
     * onStickerTrackSelected, onEffectTrackSelected, onFilterTrackSelected or the
     * picture-in-picture branch of onVideoTrackSelected. A new selection panel needs its type
     * added here to be intercepted. The list is mutable, but nothing in this class changes it.
     */
    private val interceptFuncTypeList = mutableListOf("text_sticker_selected", "audio_selected",
            "type_filter_select",
            "type_adjust_select",
            "type_video_effect_select",
            "text_template_selected",
            "type_pip_selected")


    /**
     * Picks the panel for a selected slot. Branches are tested in order and the first match wins,
     * so a slot that passes isEffectSlot gets the effect panel whatever its track type. The result
     * is null when no branch applies, and also when a sticker-track slot matches none of the four
     * sticker checks.
     */
    override fun onTrackSelected(track: NLETrack, slot: NLETrackSlot, functionManager: IFunctionManager): FunctionItem? {
        return if (slot.isEffectSlot()) {
            onEffectTrackSelected()
        } else if (track.isVideoTrack()) {
            // The track's mainTrack flag becomes isMainTrack. It decides between returning the
            // existing "cut" item from the manager and building a new picture-in-picture panel.
            onVideoTrackSelected(track.mainTrack, slot, functionManager)
        } else if (track.isAudioTrack()) {
            // A slot whose main segment resource is of type RECORD counts toward enabling voice
            // change. Any missing link in the mainSegment/resource chain yields null, which is not
            // equal to RECORD, so the result is false.
            val isVoiceRecorder =
                    slot.mainSegment?.resource?.resourceType == NLEResType.RECORD
            // isNullOrEmpty means the text-attachment extra counts only when it is present and
            // non-empty.
            val hasIntelliText = !slot.getExtra("voiceDidAttachTextKey").isNullOrEmpty()
            // Only the exact string "1" counts as extracted. Any other value, or a missing extra,
            // leaves this false.
            val hasExtracted = slot.getExtra("kNLEAudioExtracted") == "1"
            // Voice change is enabled when any one of the three conditions holds. For example, a
            // music clip with no recording resource, no attached text and extracted value "0" gets
            // a disabled voice-change entry.
            onAudioTrackSelected(isVoiceRecorder || hasIntelliText || hasExtracted)
        } else if (track.isStickerTrack()) {
            // Checks run top to bottom. Text stickers and text templates share
            // onTextTrackSelected, with a flag telling them apart; info and image stickers share
            // onStickerTrackSelected.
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
        } else if (track.isFilterTrack()) {
            // isAdjustFilter splits the filter track into the adjust panel and the filter panel.
            onFilterTrackSelected(slot.isAdjustFilter())
        } else {
            null
        }
    }

    /**
     * Builds the root bar of ten top-level entries. Every entry except "ratio" has children. The
     * "cut" children come from cutFunctionItemList(null, true). With a null slot, hasExtracted is
     * false, so volume stays enabled and the audio entry carries the split title. Because
     * isMainTrack is true, blend mode and pip layer are left out and the switch entry offers
     * switching to pip.
     */
    override fun createFunctionItemList(): ArrayList<FunctionItem> {
        return arrayListOf(
            //剪辑
            FunctionItem.Builder()
                .title(R.string.ck_edit_clip)
                .icon(R.drawable.cke_main_func_cut)
                .type("cut")
                .children(cutFunctionItemList(null, true))
                .build(),
            //音频
            FunctionItem.Builder()
                    .title(R.string.ck_audio)
                    .icon(R.drawable.cke_main_func_music)
                    .type("audio")
                    .children(arrayListOf(
                            FunctionItem.Builder()
                                    .title(R.string.ck_add_music)
                                    .icon(R.drawable.cke_main_func_audio_add_music)
                                    .type("add_audio")
                                    .build(),
                            FunctionItem.Builder()
                                    .title(R.string.ck_add_sound_effect)
                                    .icon(R.drawable.cke_main_func_audio_add_effect)
                                    .type("add_audio_effect")
                                    .build(),
                            FunctionItem.Builder()
                                    .title(R.string.ck_audio_extract_music)
                                    .icon(R.drawable.cke_main_func_audio_extract_music)
                                    .type("add_extract_audio")
                                    .build(),
                            FunctionItem.Builder()
                                    .title(R.string.ck_record_audio)
                                    .icon(R.drawable.cke_main_func_audio_add_record)
                                    .type("type_audio_record")
                                    .build()
                    ))
                    .build(),
            FunctionItem.Builder()
                .title(R.string.ck_text)
                .icon(R.drawable.cke_main_func_text)
                .type("text_sticker")
                .children(arrayListOf(
                    FunctionItem.Builder()
                        .title(R.string.ck_editor_text_add)
                        .icon(R.drawable.cke_main_func_text_add_text)
                        .type("add_text_sticker")
                        .build(),
                    FunctionItem.Builder()
                        .title(R.string.ck_text_template)
                        .icon(R.drawable.cke_main_func_text_add_template)
                        .type("text_template")
                        .build())
                    .apply {
                        // apply runs on the children list before it is passed to children(), so
                        // the subtitle entry is appended after the add-text and template entries,
                        // and only when the flag is on at the moment this list is built.
                        if (FunControlUtils.enableSubtitle()) {
                            add(FunctionItem.Builder()
                                .title(R.string.ck_recognize_subtitle)
                                .icon(R.drawable.cke_main_func_text_subtitle)
                                .type("text_sticker_recognize")
                                .build())
                        }
                    })
                .build(),
            FunctionItem.Builder()
                .title(R.string.ck_filter)
                .icon(R.drawable.cke_main_func_filter)
                .type("filter")
                .children(arrayListOf(
                    FunctionItem.Builder()
                        .title(R.string.ck_add_filter)
                        .icon(R.drawable.cke_main_func_filter)
                        .type("global_filter")
                        .build()
                ))
                .build(),
            FunctionItem.Builder()
                .title(R.string.ck_image_sticker)
                .icon(R.drawable.cke_main_func_sticker)
                .type("sticker")
                .children(arrayListOf(
                    FunctionItem.Builder()
                        .title(R.string.ck_add_image_sticker)
                        .icon(R.drawable.cke_main_func_sticker_add_sticker)
                        .type("image_sticker")
                        .build()
                ))
                .build(),
            FunctionItem.Builder()
                .title(R.string.ck_effect)
                .icon(R.drawable.cke_main_func_effect)
                .type("video_effect")
                .children(arrayListOf(
                    FunctionItem.Builder()
                        .title(R.string.ck_function_sub_video_effect)
                        .icon(R.drawable.cke_main_func_picture_effect)
                        .type("type_function_sub_video_effect")
                        .build(),
                    FunctionItem.Builder()
                        .title(R.string.ck_function_sub_people_effect)
                        .icon(R.drawable.cke_mian_func_human_effect)
                        .type("type_function_sub_people_effect")
                        .build()
                ))
                .build(),
            FunctionItem.Builder()
                .title(R.string.ck_pip)
                .icon(R.drawable.cke_main_func_pip)
                .type("pip")
                .children(arrayListOf(
                        FunctionItem.Builder()
                                .title(R.string.ck_add_pip)
                                .icon(R.drawable.cke_main_func_pip_add)
                                .type("type_cut_pip").build()))
                .build(),
            FunctionItem.Builder()
                .title(R.string.ck_size)
                .icon(R.drawable.cke_main_func_rotation)
                .type("ratio")
                .build(),
            FunctionItem.Builder()
                .title(R.string.ck_canvas)
                .icon(R.drawable.cke_main_func_canvas)
                .type("canvas")
                .children(arrayListOf(
                    FunctionItem.Builder()
                        .title(R.string.ck_canvas_color)
                        .icon(R.drawable.cke_main_func_canvas_color)
                        .type("canvas_color")
                        .build(),
                    FunctionItem.Builder()
                        .title(R.string.ck_canvas_style)
                        .icon(R.drawable.cke_main_func_canvas_style)
                        .type("canvas_style")
                        .build(),
                    FunctionItem.Builder()
                        .title(R.string.ck_canvas_blur)
                        .icon(R.drawable.cke_main_func_canvas_vague)
                        .type("canvas_blur")
                        .build()
                ))
                .build(),
            FunctionItem.Builder()
                .title(R.string.ck_adjust)
                .icon(R.drawable.cke_main_func_adjust)
                .type("global_adjust")
                .children(arrayListOf(
                    FunctionItem.Builder()
                        .title(R.string.ck_add_adjust)
                        .icon(R.drawable.cke_main_func_adjust)
                        .type("add_global_adjust")
                        .build()
                ))
                .build()
        )
    }


    /**
     * Builds the clip-editing children in a fixed display order. The count depends on the track
     * and the game-play flag. On the main track with game play off there are 22 entries; with it
     * on, 23. Off the main track, blend mode and pip layer add two more, giving 24 or 25. Each
     * call creates new FunctionItem objects, so callers do not share instances.
     */
    fun cutFunctionItemList(slot: NLETrackSlot?, isMainTrack: Boolean): ArrayList<FunctionItem> {
        // With a null slot the safe call yields null, and null == "1" is false, so the root bar
        // always sees the not-extracted state.
        val hasExtracted = slot?.getExtra("kNLEAudioExtracted") == "1"
        val list: ArrayList<FunctionItem> = arrayListOf()
        list.add(
            FunctionItem.Builder()
                .title(R.string.ck_split)
                .icon(R.drawable.cke_main_func_cut_split)
                .type("type_cut_split")
                .build()
        )

        list.add(
            FunctionItem.Builder()
                .title(R.string.ck_editor_coordinate_position)//坐标 & 位置
                .icon(R.drawable.cke_main_func_coordinate)
                .type("type_coordinate_position")
                .build()
        )

        // Title and type both flip with isMainTrack. A main-track clip gets
        // "type_cut_switch_to_pip", a pip clip gets "type_cut_switch_to_main".
        list.add(
            FunctionItem.Builder()
                .title(if (isMainTrack) R.string.ck_editor_component_switchToPip else R.string.ck_editor_component_switchToMainTrack)
                .icon(R.drawable.cke_main_func_switch_pip_and_main)
                .type(if (isMainTrack) "type_cut_switch_to_pip" else "type_cut_switch_to_main")
                .build()
        )

        // Speed carries its own children: normal speed as "speed" and curve speed as
        // "curve_speed".
        list.add(
                FunctionItem.Builder()
                        .title(R.string.ck_speed)
                        .icon(R.drawable.cke_main_func_cut_speed)
                        .type("type_cut_speed")
                        .children(arrayListOf(
                            FunctionItem.Builder()
                                .title(R.string.ck_normal_speed)
                                .icon(R.drawable.cke_main_func_cut_speed_normal)
                                .type("speed")
                                .build(),
                            FunctionItem.Builder()
                                .title(R.string.ck_curve_speed)
                                .icon(R.drawable.cke_main_func_cut_speed_curve)
                                .type("curve_speed")
                                .build()
                        ))
                        .build()
        )

        // Added but disabled rather than left out. For example, extra "1" gives enable(false), so
        // the entry stays in place and keeps its position in the list.
        list.add(
            FunctionItem.Builder()
                .title(R.string.ck_volume)
                .icon(R.drawable.cke_main_func_cut_volume)
                .type("type_cut_volume")
                .enable(!hasExtracted) // 如果存在音频分离，只能在音频轨道上更改音量
                .build()
        )

        // Blend mode and the following pip-layer entry are added only for non-main tracks. They
        // are two separate checks that always agree, and they place both entries right after
        // volume.
        if (!isMainTrack) {
            list.add(
                FunctionItem.Builder()
                    .title(R.string.ck_mix_mode)//混合模式
                    .icon(R.drawable.cke_main_func_cut_mix)
                    .type("type_cut_blendmode")
                    .build()
            )
        }

        if (!isMainTrack) {
            list.add(
                FunctionItem.Builder()
                    .title(R.string.ck_pip_layer)//画中画层级
                    .icon(R.drawable.cke_main_func_cut_pip_layer)
                    .type("type_cut_pip_layer")
                    .build()
            )
        }

        // Animation has three children, typed "in", "out" and "combine".
        list.add(
                FunctionItem.Builder()
                        .title(R.string.ck_animation)
                        .icon(R.drawable.cke_main_func_cut_animation)
                        .type("type_cut_anim")
                        .children(arrayListOf(
                            FunctionItem.Builder()
                                .title(R.string.ck_anim_in)
                                .icon(R.drawable.cke_main_func_cut_anim_admission)
                                .type("in")
                                .build(),
                            FunctionItem.Builder()
                                .title(R.string.ck_anim_out)
                                .icon(R.drawable.cke_main_func_cut_anim_appearance)
                                .type("out")
                                .build(),
                            FunctionItem.Builder()
                                .title(R.string.ck_anim_all)
                                .icon(R.drawable.cke_main_func_cut_anim_combine)
                                .type("combine")
                                .build()
                        ))
                        .build()
        )

        list.add(
            FunctionItem.Builder()
                .title(R.string.ck_delete)
                .icon(R.drawable.cke_main_func_cut_delete)
                .type("type_cut_delete")
                .build()
        )

        //AI抠像
        list.add(
            FunctionItem.Builder()
                .title(R.string.ck_panel_ai_matting)
                .icon(R.drawable.cke_main_func_ai_matting)
                .type("TYPE_AI_MATTING")
                .build()
        )

        // Game play is inserted between AI matting and the audio split entry only while the flag
        // is on, which shifts the position of every later entry by one.
        if (FunControlUtils.enableGamePlay()) {
            list.add(
                FunctionItem.Builder()
                    .title(R.string.ck_panel_game_play)
                    .icon(R.drawable.cke_main_func_playstyle)
                    .type("type_game_play")
                    .build()
            )
        }

        //用户分离背景音/恢复原声
        list.add(
            FunctionItem.Builder()
                .title(if (hasExtracted) R.string.ck_reset_audio else R.string.ck_split_audio)
                .icon(R.drawable.cke_main_func_audio_separation)
                .type("type_split_audio")
                .build()
        )

        //旋转
        list.add(
            FunctionItem.Builder()
                .title(R.string.ck_rotate)
                .icon(R.drawable.cke_main_func_cut_rotate)
                .type("type_cut_rotate")
                .build()
        )

        //翻转
        list.add(
            FunctionItem.Builder()
                .title(R.string.ck_flip)
                .icon(R.drawable.cke_main_func_cut_reverse)
                .type("type_cut_mirror")
                .build()
        )

        //裁剪
        list.add(
                FunctionItem.Builder()
                        .title(R.string.ck_crop)
                        .icon(R.drawable.cke_main_func_cut_crop)
                        .type("type_cut_crop")
                        .build()
        )

        //滤镜
        list.add(
            FunctionItem.Builder()
                .title(R.string.ck_filter)
                .icon(R.drawable.cke_main_func_cut_filter)
                .type("cut_filter")
                .build()
        )
        //调节
        list.add(
            FunctionItem.Builder()
                .title(R.string.ck_adjust)
                .icon(R.drawable.cke_main_func_cut_adjust)
                .type("cut_adjust")
                .build()
        )

        //视频蒙版
        list.add(
            FunctionItem.Builder()
                .title(R.string.ck_video_mask)
                .icon(R.drawable.cke_main_func_cut_mask)
                .type("type_video_mask")
                .build()
        )

        //色度抠图
        list.add(
            FunctionItem.Builder()
                .title(R.string.ck_chroma_keying)
                .icon(R.drawable.cke_main_func_cut_chroma_key)
                .type("type_cut_chroma_key")
                .build()
        )

        //替换
        list.add(
            FunctionItem.Builder()
                .title(R.string.ck_replace)
                .icon(R.drawable.cke_main_func_cut_replace)
                .type("type_cut_replace")
                .build()
        )

        //透明度
        list.add(
            FunctionItem.Builder()
                .title(R.string.ck_transparency)
                .icon(R.drawable.cke_main_func_cut_alpha_change)
                .type("type_cut_change_alpha")
                .build()
        )

        //变声
        list.add(
            FunctionItem.Builder()
                .title(R.string.ck_change_voice)
                .icon(R.drawable.cke_main_func_cut_voice_change)
                .type("type_cut_change_voice")
                .build()
        )

        //复制
        list.add(
            FunctionItem.Builder()
                .title(R.string.ck_copy)
                .icon(R.drawable.cke_main_func_cut_copy)
                .type("type_cut_copy")
                .build()
        )

        //倒放
        list.add(
            FunctionItem.Builder()
                .title(R.string.ck_reverse)
                .icon(R.drawable.cke_main_func_cut_play_back)
                .type("type_cut_reverse")
                .build()
        )
        //定格
        list.add(
            FunctionItem.Builder()
                .title(R.string.ck_freeze)
                .icon(R.drawable.cke_main_func_cut_freeze)
                .type("type_cut_freeze")
                .build()
        )
        return list
    }

    /**
     * The transition item has only a title and a type, with no icon and no children.
     */
    override fun createTransactionItem(): FunctionItem {
        return FunctionItem.Builder()
                .title(R.string.ck_transition)
                .type("transaction")
                .build()
    }

    /**
     * Returns true when the item's type equals one of the selection-panel types in
     * interceptFuncTypeList. For example, an item typed "audio_selected" returns true and one
     * typed "audio" returns false.
     */
    override fun shouldInterceptToRoot(funcItem: FunctionItem): Boolean {
        return interceptFuncTypeList.contains(funcItem.type)
    }


    /**
     * The two branches return different kinds of result. On the main track, the existing "cut"
     * item is looked up in the function manager rather than rebuilt, and only the title of its
     * "type_split_audio" child is refreshed for this slot. Off the main track, a new pip panel is
     * built from cutFunctionItemList with the real slot, so its volume enable state and
     * split-audio title reflect that slot's extras.
     */
    private fun onVideoTrackSelected(isMainTrack: Boolean, slot: NLETrackSlot, functionManager: IFunctionManager): FunctionItem? {
        if (isMainTrack) {
            // Looked up before the title update, but the update is done by the manager on its own
            // item, so the returned reference is taken either way.
            val findFuncItemByType = functionManager.findFuncItemByType("cut")
            val hasExtra = slot.hasExtra("kNLEAudioExtracted")
            // hasExtra tests only that the key exists. A key holding "0" still reaches this
            // branch, where getExtra decides the title: "1" gives the reset title and anything
            // else gives the split title.
            if (hasExtra) {
                functionManager.updateFuncItem("type_split_audio") {
                    // If the SDK context is null, the safe calls produce a null title instead of a
                    // resource string.
                    it.title = EditorSDK.instance.context?.resources?.getString(
                            if (slot.getExtra("kNLEAudioExtracted") == "1")
                                R.string.ck_reset_audio
                            else
                                R.string.ck_split_audio
                    )
                }
            } else {
                // With no extracted key, the title is reset to the split text. Without this step
                // the reset title from a previously selected clip would stay on the shared "cut"
                // item.
                functionManager.updateFuncItem("type_split_audio") {
                    it.title = EditorSDK.instance.context?.resources?.getString(R.string.ck_split_audio)
                }
            }
            return findFuncItemByType
        } else {
            // The pip panel sits under the "pip" root entry through parentType, and is typed
            // "type_pip_selected" so shouldInterceptToRoot matches it.
            return FunctionItem.Builder()
                    .type("type_pip_selected")
                    .parentType("pip")
                    .children(cutFunctionItemList(slot, isMainTrack))
                    .build()
                    .apply { children.forEach { item -> item.parent = this } }
        }
    }

    /**
     * Builds the audio clip panel. enableChangeVoice, computed in onTrackSelected, only disables
     * the voice-change entry and never removes it. Without beats the panel has 8 entries; with
     * beats enabled it has 9, inserted after volume.
     */
    private fun onAudioTrackSelected(enableChangeVoice: Boolean): FunctionItem {
        val builder = FunctionItem.Builder()
                .type("audio_selected")
                .parentType("audio")
        val list = arrayListOf<FunctionItem>()

        list.add(
                FunctionItem.Builder()
                    .title(R.string.ck_split)
                    .icon(R.drawable.cke_main_func_cut_split)
                    .type("audio_split")
                    .build()
        )

        list.add(
                FunctionItem.Builder()
                    .title(R.string.ck_copy)
                    .icon(R.drawable.cke_main_func_cut_copy)
                    .type("audio_copy")
                    .build()
        )

        list.add(
                FunctionItem.Builder()
                    .title(R.string.ck_volume)
                    .icon(R.drawable.cke_main_func_cut_volume)
                    .type("audio_volume")
                    .build()
        )

        // Goes through the open isAudioBetasEnable, so a subclass override decides whether beats
        // appear.
        if (isAudioBetasEnable()) {
            list.add(
                FunctionItem.Builder()
                    .title(R.string.ck_panel_audio_beats)
                    .icon(R.drawable.cke_main_func_audio_beats)
                    .type("type_audio_beats")
                    .build()
            )
        }

        list.add(
                FunctionItem.Builder()
                    .title(R.string.ck_remove)
                    .icon(R.drawable.cke_main_func_cut_delete)
                    .type("audio_delete")
                    .build()
        )

        list.add(
                FunctionItem.Builder()
                        .title(R.string.ck_fade)
                        .icon(R.drawable.cke_main_func_adjust)
                        .type("audio_in_out")
                        .build()
        )

        // Change voice here uses type "type_recording_change_voice", not the clip panel's
        // "type_cut_change_voice".
        list.add(
                FunctionItem.Builder()
                        .title(R.string.ck_change_voice)
                        .enable(enableChangeVoice)
                        .icon(R.drawable.cke_main_func_cut_voice_change)
                        .type("type_recording_change_voice")
                        .build()
        )

        // This speed entry reuses the type "speed", which is also the type of the normal-speed
        // child under the clip speed entry.
        list.add(
        FunctionItem.Builder()
            .title(R.string.ck_speed)
            .icon(R.drawable.cke_main_func_cut_speed)
            .type("speed")
            .build()
        )
        return builder.children(list).build()
    }

    /**
     * By default follows FunControlUtils.enableAudioBeats. It is open so subclasses can replace
     * the gate without rewriting the audio panel.
     */
    open fun isAudioBetasEnable() = FunControlUtils.enableAudioBeats()
    /**
     * Builds the panel for text stickers and text templates; isTextTemplate switches the replace
     * entry, the edit and delete types, and the panel type. isAutoSubtitle needs the exact extra
     * "1"; a null slot makes it false. Example: a plain text sticker with text-to-audio enabled
     * and no subtitle flag gives 6 entries: read, split, position, copy, "text_sticker_editor" and
     * "text_sticker_delete".
     */
    private fun onTextTrackSelected(isTextTemplate: Boolean, trackSlot: NLETrackSlot?): FunctionItem {
        val isAutoSubtitle = trackSlot?.getExtra("isAutoSubtitle") == "1"
        val list = arrayListOf<FunctionItem>()

        // Reading aloud needs both the feature flag and a non-subtitle slot. An auto-subtitle slot
        // never gets it, even when the flag is on.
        if (FunControlUtils.enableTextToAudio() && !isAutoSubtitle) {
            list.add(FunctionItem.Builder()
                    .title(R.string.ck_text_reading)
                    .icon(R.drawable.cke_main_func_text_voice)//读原文
                    .type("text_recognize_audio")
                    .build())
        }

        // For templates, replace reuses the root's "text_template" type and sits second when
        // read-aloud is present.
        if (isTextTemplate) {
            list.add(
                    FunctionItem.Builder()
                            .title(R.string.ck_replace)
                            .icon(R.drawable.cke_main_func_cut_replace)
                            .type("text_template")
                            .build()
            )
        }

        list.add(
                FunctionItem.Builder()
                        .title(R.string.ck_split)
                        .icon(R.drawable.cke_main_func_cut_split)
                        .type("text_template_split")
                        .build()
        )

        list.add(
            FunctionItem.Builder()
                .title(R.string.ck_editor_coordinate_position)//坐标 & 位置
                .icon(R.drawable.cke_main_func_coordinate)
                .type("type_coordinate_position")
                .build()
        )

        list.add(
                FunctionItem.Builder()
                        .title(R.string.ck_copy)
                        .icon(R.drawable.cke_main_func_cut_copy)
                        .type("text_sticker_copy")
                        .build()
        )

        list.add(
            FunctionItem.Builder()
                    .title(R.string.ck_edit)
                    .icon(R.drawable.cke_main_func_text_edit)
                    .type(if (isTextTemplate) "text_template_edit" else "text_sticker_editor")
                    .build()
        )

        // Batch edit appears only on auto-subtitle slots, between edit and delete.
        if(isAutoSubtitle) {
            list.add(
                    FunctionItem.Builder()
                            .title(R.string.ck_batch_edit_title)
                            .icon(R.drawable.cke_main_func_batch_edit)
                            .type("text_recognize_batch_edit")
                            .build()
            )
        }

        list.add(
                FunctionItem.Builder()
                        .title(R.string.ck_remove)
                        .icon(R.drawable.cke_main_func_cut_delete)
                        .type(if (isTextTemplate) "text_template_delete" else "text_sticker_delete")
                        .build()
        )

        // Both panel types, "text_template_selected" and "text_sticker_selected", are in
        // interceptFuncTypeList, and both hang under the "text_sticker" root entry.
        return if (isTextTemplate) {
            FunctionItem.Builder()
                    .type("text_template_selected")
                    .parentType("text_sticker")
                    .children(list)
                    .build()
        } else {
            FunctionItem.Builder().type("text_sticker_selected").parentType("text_sticker").children(list).build()
        }
    }

    /**
     * Shared by info stickers and image stickers, so both get the same five entries: split,
     * position, copy, animation and delete.
     */
    private fun onStickerTrackSelected(): FunctionItem {
        val list = arrayListOf<FunctionItem>()

        list.add(
                FunctionItem.Builder()
                        .title(R.string.ck_split)
                        .icon(R.drawable.cke_main_func_cut_split)
                        .type("sticker_split")
                        .build()
        )

        list.add(
            FunctionItem.Builder()
                .title(R.string.ck_editor_coordinate_position)//坐标 & 位置
                .icon(R.drawable.cke_main_func_coordinate)
                .type("type_coordinate_position")
                .build()
        )

        list.add(
                FunctionItem.Builder()
                        .title(R.string.ck_copy)
                        .icon(R.drawable.cke_main_func_cut_copy)
                        .extra("","")
                        .type("sticker_copy")
                        .build()
        )

        list.add(
            FunctionItem.Builder()
                .title(R.string.ck_editor_animation_componentTitle)
                .icon(R.drawable.cke_main_func_cut_animation)
                .type("sticker_anim")
                .build()
        )

        list.add(
                FunctionItem.Builder()
                        .title(R.string.ck_delete)
                        .icon(R.drawable.cke_main_func_cut_delete)
                        .type("sticker_delete")
                        .build()
        )


        // The type is "text_sticker_selected", the same as the text panel, so
        // shouldInterceptToRoot treats it the same way. The parentType "sticker" attaches it under
        // the image-sticker root entry instead of the text one.
        return FunctionItem.Builder()
            .type("text_sticker_selected")
            .parentType("sticker")
            .children(list).build()
    }

    /**
     * Effect panel with four fixed entries; no slot data or flags are read, so every effect slot
     * gets the same list.
     */
    private fun onEffectTrackSelected(): FunctionItem {
        return FunctionItem.Builder()
                .type("type_video_effect_select")
                .parentType("video_effect")
                .children(arrayListOf(
                        FunctionItem.Builder()
                                .title(R.string.ck_replace_effect)
                                .icon(R.drawable.cke_main_func_chang_eeffect)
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
                ))
                .build()
    }

    /**
     * Chooses between two two-entry panels under different roots. The adjust panel's first child
     * reuses "add_global_adjust", the same type as the root adjust child. The filter panel uses
     * "replace_global_filter" instead of the root's "global_filter".
     */
    private fun onFilterTrackSelected(isAdjust: Boolean): FunctionItem {
        return if (isAdjust) {
            FunctionItem.Builder()
                    .type("type_adjust_select")
                    .parentType("global_adjust")
                    .children(arrayListOf(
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
                    ))
                    .build()
        } else {
            FunctionItem.Builder()
                    .type("type_filter_select")
                    .parentType("filter")
                    .children(arrayListOf(FunctionItem.Builder()
                            .title(R.string.ck_change_filter)
                            .icon(R.drawable.cke_main_func_filter)
                            .type("replace_global_filter")
                            .build(),
                            FunctionItem.Builder()
                                    .title(R.string.ck_delete)
                                    .icon(R.drawable.cke_main_func_cut_delete)
                                    .type("type_filter_delete")
                                    .build()
                    ))
                    .build()
        }
    }

}
