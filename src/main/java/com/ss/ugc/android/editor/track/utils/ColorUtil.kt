package com.ss.ugc.android.editor.track.utils

import android.graphics.Color
import kotlin.math.roundToInt

object ColorUtil {
    /**
     * The colour with its alpha multiplied by [factor] (0..1).
     */
    @JvmStatic
    fun adjustAlpha(color: Int, factor: Float): Int =
        Color.argb((Color.alpha(color) * factor).roundToInt().coerceIn(0, 255), Color.red(color), Color.green(color), Color.blue(color))
}
