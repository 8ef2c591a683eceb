package com.ss.ugc.android.editor.components.recognize.sound

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.volcengine.ckbase.utils.SizeUtil

/**
 * Spacing of the horizontal voice list: a gap before every item and after the last one.
 */
class SoundItemDecoration : RecyclerView.ItemDecoration() {
    private val space = SizeUtil.dp2px(12f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = space
        if (position == (parent.adapter?.itemCount ?: 0) - 1) {
            outRect.right = space
        }
    }
}
