package com.ss.ugc.android.editor.preview.utils

import android.content.res.Resources

/**
 * dp to px with the display's density.
 */
object SizeUtil {
    @JvmStatic
    fun dp2px(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun dp(dp: Float): Float = dp2px(dp)
}
