/*
 * View holder for one entry in the bottom list of selected media. It passes the content and cancel
 * click callbacks to its base class and supplies the bind handlers used when an entry is bound.
 */
package com.volcengine.ck.album.holder

import android.view.View
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IMediaViewHolderBindController
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState
import com.bytedance.creativex.mediaimport.view.internal.base.BaseSelectorViewHolder
import com.bytedance.creativex.mediaimport.view.internal.bindhandler.MediaViewHolderBindController
import com.bytedance.creativex.mediaimport.view.internal.bindhandler.ViewHolderDurationHandler
import com.bytedance.creativex.mediaimport.view.internal.viewholder.SelectionListViewHolder

class AlbumBottomSelectionListViewHolder(
    itemView: View,
    cancelView: View,
    contentClickListener: (selection: MediaItem, position: Int, state: MaterialSelectedState) -> Unit,
    cancelClickListener: (selection: MediaItem, position: Int, state: MaterialSelectedState) -> Unit
) : SelectionListViewHolder(itemView, cancelView, contentClickListener, cancelClickListener) {

    /**
     * Adds a selection-style duration handler and a Glide thumbnail loader, both bound to
     * itemView, to the default handler set.
     */
    override fun provideBindHandler(): IMediaViewHolderBindController<MediaItem, BaseSelectorViewHolder.State> = MediaViewHolderBindController.withDefault(
        listOf(
            ViewHolderDurationHandler.Selection(itemView),
            GlideBottomSelectionViewHolderThumbnailLoader(itemView),
        )
    )
}
