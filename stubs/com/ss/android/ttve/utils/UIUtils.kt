// Stand-in for the video engine SDK's com.ss.android.ttve.utils.UIUtils (no registry serves it): dp to pixels.
package com.ss.android.ttve.utils

import android.content.Context

object UIUtils {
    @JvmStatic
    fun dip2Px(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density
}
