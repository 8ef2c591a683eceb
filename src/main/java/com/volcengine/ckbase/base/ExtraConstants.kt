/*
 * String keys for Intent or Bundle extras sit beside integer values that a reader compares
 * against. All share one namespace, so a new key must not reuse an existing string.
 */
package com.volcengine.ckbase.base

object ExtraConstants {
    const val EXTRA_KEY_NLE_DATA = "extra_key_nle_data"//跳转编辑页，使用NLEData id
    const val EXTRA_KEY_DRAFT_UUID = "extra_draft_uuid"//跳转编辑页，使用草稿id
    const val EXTRA_KEY_FROM_TYPE = "extra_key_from_type"//区分入口
    /**
     * No constant here takes the value 1, so a new entry type must pick an unused integer.
     */
    const val EXTRA_FROM_DEFAULT = 0
    const val EXTRA_FROM_RECORD = 2
    const val EXTRA_FROM_MULTI_SELECT = 3
    const val EXTRA_DRAFT_RESTORE = 4
    const val EXTRA_FROM_TEMPLATE = 5
    const val EXTRA_KEY_AUDIO_SELECT = "extra_key_audio_select" //音频选择
    const val EXTRA_KEY_MEDIA_TYPE = "extra_media_type"
    const val EXTRA_KEY_VIDEO_PATH = "extra_video_path"
    const val HAS_REVERSED = "has_reversed" //使用倒放反转
    const val EXTRA_COMPILE_VIDEO_PATH = "extra_compile_video_path"//获取合成输出文件地址
}
