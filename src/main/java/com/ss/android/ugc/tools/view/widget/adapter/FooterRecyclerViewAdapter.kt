/*
 * Appends one footer row after the delegate's rows. With offset 0, delegate positions and notices
 * pass through unchanged, and only the position equal to the delegate's count goes to the footer
 * while it is shown. Footer holders come from the abstract footer methods; every other row comes
 * from the delegate.
 */
package com.ss.android.ugc.tools.view.widget.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** delegate's items followed by one footer item, which can be shown or hidden. */
abstract class FooterRecyclerViewAdapter(delegate: RecyclerView.Adapter<RecyclerView.ViewHolder>) :
    WrapperRecyclerViewAdapter(delegate) {
    private var footerShown = false

    override val offset: Int get() = 0

    abstract fun onCreateFooterViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
    abstract fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder)

    fun showHideFooter(show: Boolean) {
        // A repeated call with the same value returns early, so no extra insert or remove notice
        // disagrees with getItemCount.
        if (show == footerShown) return
        footerShown = show
        if (show) notifyItemInserted(delegate.itemCount) else notifyItemRemoved(delegate.itemCount)
    }

    override fun getItemCount(): Int = delegate.itemCount + if (footerShown) 1 else 0

    /**
     * With 10 delegate items and the footer shown, position 10 is the footer and 0..9 go to the
     * delegate.
     */
    private fun isFooter(position: Int) = footerShown && position == delegate.itemCount

    override fun getItemViewType(position: Int): Int =
        if (isFooter(position)) TYPE_FOOTER else delegate.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_FOOTER) onCreateFooterViewHolder(parent) else delegate.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (isFooter(position)) onBindFooterViewHolder(holder) else delegate.onBindViewHolder(holder, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (isFooter(position)) onBindFooterViewHolder(holder) else delegate.onBindViewHolder(holder, position, payloads)
    }

    companion object {
        /**
         * The delegate's own view types must not equal this value, or its rows would get footer
         * holders.
         */
        private const val TYPE_FOOTER = Int.MIN_VALUE + 1
    }
}
