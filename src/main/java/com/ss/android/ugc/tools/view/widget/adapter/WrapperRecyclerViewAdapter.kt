/*
 * Lets a subclass wrap another adapter. At construction it listens to the delegate's change
 * notices and re-sends each one with offset added to its positions, so the wrapper's own observers
 * stay in step. offset is read as each notice arrives, not at registration, so a subclass may
 * change it later.
 */
package com.ss.android.ugc.tools.view.widget.adapter

import androidx.recyclerview.widget.RecyclerView

/** Shows delegate's items and forwards its change notices, shifted by offset. */
abstract class WrapperRecyclerViewAdapter(
    protected val delegate: RecyclerView.Adapter<RecyclerView.ViewHolder>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    protected abstract val offset: Int

    init {
        delegate.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // A full refresh needs no shifting.
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
                notifyItemRangeChanged(positionStart + offset, itemCount)
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
                notifyItemRangeChanged(positionStart + offset, itemCount, payload)
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) =
                notifyItemRangeInserted(positionStart + offset, itemCount)
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) =
                notifyItemRangeRemoved(positionStart + offset, itemCount)
            // Re-sent as a single-item move; itemCount is not passed on.
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) =
                notifyItemMoved(fromPosition + offset, toPosition + offset)
        })
    }
}
