/*
 * Hands dp-to-px conversion and the screen width straight to the base SizeUtil, so the panel's
 * sizes match it.
 */
package com.ss.ugc.android.editor.track.utils

import android.content.Context
import com.volcengine.ckbase.utils.SizeUtil as BaseSizeUtil

/**
 * The track panel's sizes: those of com.volcengine.ckbase.utils.SizeUtil.
 */
object SizeUtil {
    @JvmStatic
    fun dp2px(dp: Float): Int = BaseSizeUtil.dp2px(dp)

    @JvmStatic
    fun getScreenWidth(context: Context): Int = BaseSizeUtil.getScreenWidth(context)
}
