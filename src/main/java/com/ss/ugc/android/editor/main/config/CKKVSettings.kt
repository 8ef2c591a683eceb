/*
 * Pushes a fixed set of editor settings into the given IKVWriter when onConfig runs. Some values
 * are constants, and others depend on CKAppConfig.productType, the core initializer's watermark
 * path or the constructor's font path. The two optional paths are written only when present, so an
 * absent value leaves its key unwritten by this method.
 */
package com.ss.ugc.android.editor.main.config

import com.ss.ugc.android.editor.core.EditorCoreInitializer
import com.ss.ugc.android.editor.core.api.params.ORIGINAL
import com.ss.ugc.android.editor.core.settings.IKVSettings
import com.ss.ugc.android.editor.core.settings.IKVWriter
import com.ss.ugc.android.editor.core.settings.SettingsKey
import com.volcengine.ckbase.CKAppConfig

class CKKVSettings(val defaultFontPath: String?) : IKVSettings {

    override fun onConfig(kvWriter: IKVWriter) {
        kvWriter.set(SettingsKey.ENABLE_LOG, true)
        kvWriter.set(SettingsKey.ENABLE_DRAFT_BOX, getSupportLocalDraft()) // 是否开启草稿箱功能
        kvWriter.set(SettingsKey.IS_DEFAULT_SAVE_IN_ALBUM, true) // 保存草稿时是否保存到相册
        kvWriter.set(SettingsKey.IS_LOOP_PLAY_VIDEO, false) //是否支持视频循环播放
        // This is written as an Int, while PICTURE_TRACK_TIME on the next line is a Long, because
        // the literal decides the type passed to set.
        kvWriter.set(SettingsKey.FREEZE_FRAME_TIME, 3_000)
        kvWriter.set(SettingsKey.PICTURE_TRACK_TIME, 3_000L)
        kvWriter.set(SettingsKey.ENABLE_EFFECT_AMAZING, true) // 是否支持特效炫
        kvWriter.set(SettingsKey.ENABLE_TEMPLATE_MODE, false) // 是否支持模版剪辑模式
        kvWriter.set(SettingsKey.ENABLE_TOAST_WHEN_UNDO_REDO, false) // 是否支持撤销，重做时Toast操作原因
        kvWriter.set(SettingsKey.EFFECT_APPLY_GLOBAL, false) // 画面特效是否面向全局应用!（主轨画面特效）
        kvWriter.set(SettingsKey.ENABLE_LOCAL_STICKER, getSupportLocalSticker())
        kvWriter.set(SettingsKey.FIXED_CANVAS_RATIO, ORIGINAL)
        // The path is read from the EditorCoreInitializer singleton at the moment onConfig runs,
        // and a null path writes nothing.
        EditorCoreInitializer.getInstance().waterMarkPath?.let {
            kvWriter.set(SettingsKey.WATER_MARK_PATH, it)
        }
        // Both null and empty font paths skip the write, so only a non-empty string reaches the
        // writer.
        if (!defaultFontPath.isNullOrEmpty()) {
            kvWriter.set(SettingsKey.DEFAULT_FONT_PATH, defaultFontPath)
        }
    }

    /**
     * Local stickers are off for "Lite" and "Mini" and on for every other productType value.
     */
    private fun getSupportLocalSticker(): Boolean {
        return when (CKAppConfig.productType) {
            "Lite", "Mini" -> false
            else -> true
        }
    }

    /**
     * Only "Mini" disables the draft box, and "Lite" keeps it, unlike the sticker rule above.
     */
    private fun getSupportLocalDraft(): Boolean {
        return when (CKAppConfig.productType) {
            "Mini" -> false
            else -> true
        }
    }
}
