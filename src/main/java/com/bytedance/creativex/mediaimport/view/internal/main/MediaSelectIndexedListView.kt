/*
 * Builds the media list used for indexed selection by taking the parent's item view holders and
 * swapping their selection handler. Creation is delegated to MediaSelectListView. The returned
 * holder's bind-handler chain is then edited before RecyclerView receives it, so later binds of
 * that holder run the Indexed handler in place of any ViewHolderSelectedHandler it carried.
 */
package com.bytedance.creativex.mediaimport.view.internal.main

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorViewModel
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectListViewModel
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectPagerViewModel
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMediaSelectListView
import com.bytedance.creativex.mediaimport.view.internal.bindhandler.ViewHolderSelectedHandler
import com.bytedance.creativex.mediaimport.view.internal.viewholder.MediaSelectViewHolder

/**
 * Forwards every constructor argument to MediaSelectListView unchanged; the only behaviour it
 * changes is holder creation.
 */
internal open class MediaSelectIndexedListView constructor(
    context: Context,
    lifecycle: LifecycleOwner,
    category: LocalMediaCategory.Type,
    selectorViewModel: IMaterialSelectorViewModel<MediaItem>?,
    dataViewModel: IMediaSelectListViewModel<MediaItem>?,
    pagerViewModel: IMediaSelectPagerViewModel<MediaCategory>? = null,
    root: ViewGroup? = null,
    attachToRoot: Boolean = false,
    listViewConfigureBuilder: ((BaseMediaSelectListView.ViewConfigure<MediaItem>) -> Unit)? = null
) : MediaSelectListView(
    context,
    lifecycle,
    category,
    selectorViewModel,
    dataViewModel,
    pagerViewModel,
    root,
    attachToRoot,
    listViewConfigureBuilder
) {

    override fun createMediaViewHolder(
        parent: ViewGroup,
        viewType: Int,
        contentClickListener: (MediaItem, Int, MaterialSelectedState) -> Unit,
        selectorClickListener: (MediaItem, Int, MaterialSelectedState) -> Unit
    ): RecyclerView.ViewHolder {
        val holder = super.createMediaViewHolder(
            parent,
            viewType,
            contentClickListener,
            selectorClickListener
        )
        // Any holder that is not a MediaSelectViewHolder skips the swap and is returned as the
        // parent built it.
        if (holder is MediaSelectViewHolder) {
            // Replace the default selection handler with the indexed-selection one
            holder.holderBindHandler.let { handler ->
                handler?.removeHandler { it is ViewHolderSelectedHandler }
                // The predicate removes every handler that is a ViewHolderSelectedHandler,
                // subclasses included, before the add. With a null holderBindHandler, neither call
                // happens.
                handler?.addHandler(ViewHolderSelectedHandler.Indexed(holder.itemView))
            }
        }
        return holder
    }
}
