/*
 * A view holder for a selection list item that passes the binding of a MediaItem and its state to
 * a bind controller, which is built once, on first use. Each call to bindDataAndState goes
 * straight to that controller. Subclasses can override provideBindHandler to supply a different
 * controller. The default controller combines duration, thumbnail and selected-state handlers, all
 * working on itemView.
 */
package com.bytedance.creativex.mediaimport.view.internal.viewholder

import android.view.View
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IMediaViewHolderBindController
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState
import com.bytedance.creativex.mediaimport.view.internal.base.BaseSelectorViewHolder
import com.bytedance.creativex.mediaimport.view.internal.bindhandler.MediaViewHolderBindController
import com.bytedance.creativex.mediaimport.view.internal.bindhandler.SelectionViewHolderSelectedHandler
import com.bytedance.creativex.mediaimport.view.internal.bindhandler.SelectionViewHolderThumbnailLoader
import com.bytedance.creativex.mediaimport.view.internal.bindhandler.ViewHolderDurationHandler

open class SelectionListViewHolder(
        itemView: View,
        cancelView: View,
        contentClickListener: (MediaItem, Int, MaterialSelectedState) -> Unit,
        cancelClickListener: (MediaItem, Int, MaterialSelectedState) -> Unit)
: BaseSelectorViewHolder<MediaItem>(itemView, cancelView, contentClickListener, cancelClickListener) {


    /**
     * The lazy delegate calls the open provideBindHandler on first access instead of during
     * construction, so an override can rely on subclass properties that are already set.
     */
    val holderBindHandler: IMediaViewHolderBindController<MediaItem, State>? by lazy {
        provideBindHandler()
    }

    /**
     * The first bind creates the controller; later binds reuse that same instance.
     */
    override fun bindDataAndState(mediaData: MediaItem, position: Int, state: State) {
        holderBindHandler?.handleBind(mediaData, position, state)
    }

    protected open fun provideBindHandler(): IMediaViewHolderBindController<MediaItem, State> {
        // The three handlers are passed to withDefault in this list order, and each one is given
        // this holder's itemView.
        return MediaViewHolderBindController.withDefault(
                listOf(
                    ViewHolderDurationHandler.Selection(itemView),
                    SelectionViewHolderThumbnailLoader.Default(itemView),
                    SelectionViewHolderSelectedHandler.Default(itemView)
                )
        )
    }
}
