/*
 * Screen size, layout direction and dp-to-pixel helpers, callable from Java as statics.
 */
package com.ss.android.ugc.tools.utils

import android.content.Context
import android.content.res.Resources
import android.view.View
import com.volcengine.ckbase.utils.SizeUtil

object UIUtils {
    @JvmStatic
    fun getScreenWidth(context: Context): Int = SizeUtil.getScreenWidth(context)

    @JvmStatic
    fun getScreenHeight(context: Context): Int = SizeUtil.getScreenHeight(context)

    /**
     * True only when the context's configuration has a right-to-left layout direction.
     */
    @JvmStatic
    fun isRTL(context: Context): Boolean =
        context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    /** dp to pixels. */
    @JvmStatic
    fun dip2Px(context: Context?, dpValue: Float): Float =
        dpValue * (context?.resources ?: Resources.getSystem()).displayMetrics.density

    /**
     * Uses the system resources' density; 4 dp at density 3 gives 12.0, not rounded.
     */
    @JvmStatic
    fun dip2Px(dpValue: Float): Float = dip2Px(null, dpValue)
}
