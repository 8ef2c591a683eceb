/*
 * Spaces items in a RecyclerView grid so that each column keeps the same width. It turns an item's
 * adapter position into a column index, then splits the horizontal spacing between neighbouring
 * items. If a positionMapping is set, it first converts the raw position, for example to skip
 * inserted rows. If bottomSpacing is positive, it replaces the bottom offset of the items in the
 * last row.
 */
package com.bytedance.creativex.mediaimport.widget

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.creativex.mediaimport.view.internal.IPositionMappedItemDecoration

class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean,
    private val bottomSpacing: Int = 0,
) : RecyclerView.ItemDecoration(), IPositionMappedItemDecoration {
    override var positionMapping: IPositionMappedItemDecoration.IPositionMapping? = null

    override fun asRawItemDecoration(): RecyclerView.ItemDecoration = this

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val rawPosition = parent.getChildAdapterPosition(view)
        // With no mapping, or when the mapping returns null, the raw adapter position is used
        // unchanged.
        val position = positionMapping?.layoutPosition2DecorationPosition(rawPosition)
            ?: rawPosition
        val column = position % spanCount

        if (includeEdge) {
            // With spanCount 3 and spacing 30, columns get left/right of 30/10, 20/20 and 10/30,
            // so every gap adds up to 30 and the outer edges also get 30.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount

            if (position < spanCount) { // top edge
                outRect.top = spacing
            }
            outRect.bottom = spacing // item bottom
        } else {
            // With the same numbers, this gives 0/20, 10/10 and 20/0, so the outer edges get no
            // spacing.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) {
                outRect.top = spacing // item top
            }
        }

        if (bottomSpacing > 0) {
            parent.adapter?.let {
                // 最后一行的条目使用 bottomSpacing
                val itemCount = it.itemCount
                val lineCount = itemCount % spanCount
                // A partial last row holds itemCount % spanCount items, and a full one holds
                // spanCount. With 7 items in 3 columns only position 6 qualifies, while with 6
                // items positions 3 to 5 do.
                if (itemCount - position - 1 < if (lineCount != 0) lineCount else spanCount) {
                    outRect.bottom = bottomSpacing
                }
            }
        }
    }
}
