/*
 * Names the keys under which the app's IKVSettings writes values into KVSettingsManager and under
 * which the editor reads them back; a key that was never written reads as the caller's default.
 */
package com.ss.ugc.android.editor.core.settings

/**
 * Keys that share one string would share one stored value, so each constant must stay distinct.
 */
object SettingsKey {
    const val ENABLE_LOG = "enable_log"
    const val ENABLE_DRAFT_BOX = "enable_draft_box"
    const val IS_DEFAULT_SAVE_IN_ALBUM = "is_default_save_in_album"
    const val IS_LOOP_PLAY_VIDEO = "is_loop_play_video"
    const val FREEZE_FRAME_TIME = "freeze_frame_time"
    /** ms */
    const val PICTURE_TRACK_TIME = "picture_track_time"
    /** ms */
    const val VIDEO_CLIP_MIN_DURATION = "video_clip_min_duration"
    const val ENABLE_EFFECT_AMAZING = "enable_effect_amazing"
    const val ENABLE_TEMPLATE_MODE = "enable_template_mode"
    const val ENABLE_TOAST_WHEN_UNDO_REDO = "enable_toast_when_undo_redo"
    const val EFFECT_APPLY_GLOBAL = "effect_apply_global"
    const val ENABLE_LOCAL_STICKER = "enable_local_sticker"
    const val FIXED_CANVAS_RATIO = "fixed_canvas_ratio"
    const val WATER_MARK_PATH = "water_mark_path"
    const val DEFAULT_FONT_PATH = "default_font_path"
    const val DEFAULT_EDIT_MODE = "default_edit_mode"
    const val ENABLE_CLICK_WHEN_DISABLE_FUNCTION_ITEM = "enable_click_when_disable_function_item"
}
