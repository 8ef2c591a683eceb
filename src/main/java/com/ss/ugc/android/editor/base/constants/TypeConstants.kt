package com.ss.ugc.android.editor.base.constants

/**
 * The adjust panel's kinds: brightness, exposure, tone, contrast, saturation, light, temperature,
 * sharpen, shadow, fade, vignette.
 */
object TypeConstants {
    const val TYPE_ADJUST_LD = 0
    const val TYPE_ADJUST_BGD = 1
    const val TYPE_ADJUST_SD = 2
    const val TYPE_ADJUST_DBD = 3
    const val TYPE_ADJUST_BHD = 4
    const val TYPE_ADJUST_GG = 5
    const val TYPE_ADJUST_SW = 6
    const val TYPE_ADJUST_RH = 7
    const val TYPE_ADJUST_YY = 8
    const val TYPE_ADJUST_TS = 9
    const val TYPE_ADJUST_AJ = 10
}
