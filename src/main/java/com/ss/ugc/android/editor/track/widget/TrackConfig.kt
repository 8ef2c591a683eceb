package com.ss.ugc.android.editor.track.widget

import com.ss.ugc.android.editor.track.utils.SizeUtil

/**
 * The timeline's scale: one thumbnail (THUMB_WIDTH px) stands for FRAME_DURATION ms, so PX_MS px
 * stand for one ms.
 */
object TrackConfig {
    @JvmField
    val THUMB_WIDTH = SizeUtil.dp2px(48f)

    @JvmField
    val THUMB_HEIGHT = SizeUtil.dp2px(48f)

    /** ms per thumbnail; zooming changes it */
    @JvmStatic
    var FRAME_DURATION = 1000
        set(value) {
            field = if (value > 0) value else 1
        }

    val PX_MS: Float
        get() = THUMB_WIDTH.toFloat() / FRAME_DURATION

    /** how close (px) to a screen edge a drag must come for the track to scroll by itself */
    @JvmField
    val AUTO_SCROLL_START_POSITION = SizeUtil.dp2px(40f)

    /**
     * How fast the track scrolls by itself at [rawX]: from 1 where auto scrolling starts up to 3 at
     * the screen's edge.
     */
    @JvmStatic
    fun calAutoScrollSpeedRate(rawX: Float, screenWidth: Int): Float {
        val distance = when {
            rawX <= AUTO_SCROLL_START_POSITION -> AUTO_SCROLL_START_POSITION - rawX
            rawX >= screenWidth - AUTO_SCROLL_START_POSITION -> rawX - (screenWidth - AUTO_SCROLL_START_POSITION)
            else -> return 1f
        }
        return 1f + 2f * (distance / AUTO_SCROLL_START_POSITION).coerceIn(0f, 1f)
    }
}
