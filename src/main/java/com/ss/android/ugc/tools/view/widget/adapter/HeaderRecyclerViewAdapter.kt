/*
 * Puts one optional header row before the delegate's rows. offset is 1 while the header is shown,
 * and every position handed to the delegate has it subtracted. Because the wrapper shifts delegate
 * notices by offset, showing the header moves later notices down by one.
 */
package com.ss.android.ugc.tools.view.widget.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** delegate's items behind one header item, which can be shown or hidden. */
abstract class HeaderRecyclerViewAdapter(delegate: RecyclerView.Adapter<RecyclerView.ViewHolder>) :
    WrapperRecyclerViewAdapter(delegate) {
    private var headerShown = false

    override val offset: Int get() = if (headerShown) 1 else 0

    abstract fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
    abstract fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder)

    fun showHideHeader(show: Boolean) {
        if (show == headerShown) return
        headerShown = show
        // The header always sits at position 0.
        if (show) notifyItemInserted(0) else notifyItemRemoved(0)
    }

    /**
     * With the header shown, delegate position 3 is adapter position 4, and positionToDelegate(4)
     * gives 3 back.
     */
    fun positionFromDelegate(position: Int): Int = position + offset

    fun positionToDelegate(position: Int): Int = position - offset

    override fun getItemCount(): Int = delegate.itemCount + offset

    override fun getItemViewType(position: Int): Int =
        if (headerShown && position == 0) TYPE_HEADER else delegate.getItemViewType(position - offset)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_HEADER) onCreateHeaderViewHolder(parent) else delegate.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (headerShown && position == 0) onBindHeaderViewHolder(holder) else delegate.onBindViewHolder(holder, position - offset)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (headerShown && position == 0) onBindHeaderViewHolder(holder)
        else delegate.onBindViewHolder(holder, position - offset, payloads)
    }

    companion object {
        /**
         * It differs from the footer's type, so a header wrapper around a footer wrapper keeps
         * their rows apart; delegate types must avoid it too.
         */
        private const val TYPE_HEADER = Int.MIN_VALUE
    }
}
