package com.ss.ugc.android.editor.components.base.transition

/**
 * A view's place on screen (edges in px) and the aspect ratio (width / height, -1 for none) that
 * a transition fits its target to.
 */
data class DavinciViewPositionRect(
    val left: Int,
    val right: Int,
    val top: Int,
    val bottom: Int,
    val ratio: Float = -1f
) {
    val width: Int
        get() = right - left

    val height: Int
        get() = bottom - top
}
