package com.volcengine.ckone.draft

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.volcengine.ckbase.utils.SizeUtil

/** Spacing of the two-column draft grid: 8dp between the columns, 16dp under each row. */
class DraftItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val half = SizeUtil.dp2px(4f)
        if ((view.layoutParams as? GridLayoutManager.LayoutParams)?.spanIndex == 0) outRect.right = half else outRect.left = half
        outRect.bottom = SizeUtil.dp2px(16f)
    }
}
