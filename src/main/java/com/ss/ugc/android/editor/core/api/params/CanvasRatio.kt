package com.ss.ugc.android.editor.core.api.params

/**
 * A canvas aspect ratio: width over height, or the first clip's own ratio for ORIGINAL.
 */
sealed class CanvasRatio(val width: Int, val height: Int) {
    val ratio: Float get() = if (height == 0) 0f else width.toFloat() / height
}

object ORIGINAL : CanvasRatio(0, 0)
object RATIO_9_16 : CanvasRatio(9, 16)
object RATIO_3_4 : CanvasRatio(3, 4)
object RATIO_1_1 : CanvasRatio(1, 1)
object RATIO_4_3 : CanvasRatio(4, 3)
object RATIO_16_9 : CanvasRatio(16, 9)
