package com.ss.ugc.android.editor.track.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A track of clips drawn from thumbnails: how far the timeline is scrolled (px) and a redraw of
 * all its clips' thumbnails once new ones arrived.
 */
abstract class MultiCustomTrackLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    abstract fun getMyScrollX(): Int

    abstract fun refreshAllSlotFrames()
}
