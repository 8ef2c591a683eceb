/*
 * Forwards item offsets to a position-mapped delegate, but leaves the first item untouched when it
 * is a full-span header. It does the same for the last item when it is a full-span footer. Skipped
 * items keep whatever offsets outRect already holds.
 */
package com.bytedance.creativex.mediaimport.widget

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.creativex.mediaimport.view.internal.IItemDecoration
import com.bytedance.creativex.mediaimport.view.internal.IPositionMappedItemDecoration

class HeaderSpacingItemDecoration(
    private val delegate: IPositionMappedItemDecoration,
    private val enableHeader: () -> Boolean = { false },
    private val headerFullSpan: () -> Boolean = { false },
    private val enableFooter: () -> Boolean = { false },
    private val footerFullSpan: () -> Boolean = { false },
) : RecyclerView.ItemDecoration(), IItemDecoration {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // If the RecyclerView has no adapter yet, nothing is forwarded and no offsets are applied.
        parent.adapter?.let {
            // A header only needs reserved space when it is both enabled and spans the whole row,
            // so both flags must be true.
            if (position == 0 && enableHeader() && headerFullSpan()) {
                // 预留给头部
                return@let
            }

            val lastPosition = it.itemCount - 1
            if (position == lastPosition && enableFooter() && footerFullSpan()) {
                // 预留给尾部
                return@let
            }

            // The call goes through asRawItemDecoration, so the delegate's own position mapping
            // decides the spacing of every remaining item.
            delegate.asRawItemDecoration().getItemOffsets(outRect, view, parent, state)
        }
    }

    override fun asRawItemDecoration(): RecyclerView.ItemDecoration = this
}
