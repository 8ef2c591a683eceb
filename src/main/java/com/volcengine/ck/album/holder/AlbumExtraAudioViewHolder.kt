/*
 * View holder for one media cell in the audio-extraction grid. Its base class receives the cell
 * and selector views with their click callbacks, and the handlers built here drive what the cell
 * shows when bound.
 */
package com.volcengine.ck.album.holder

import android.view.View
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IMediaViewHolderBindController
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMediaViewHolder
import com.bytedance.creativex.mediaimport.view.internal.bindhandler.MediaViewHolderBindController
import com.bytedance.creativex.mediaimport.view.internal.bindhandler.ViewHolderAnimatorHandler
import com.bytedance.creativex.mediaimport.view.internal.bindhandler.ViewHolderDurationHandler
import com.bytedance.creativex.mediaimport.view.internal.viewholder.MediaSelectViewHolder

class AlbumExtraAudioViewHolder(itemView: View,
                                selectorView: View,
                                clickListener: (item: MediaItem, position: Int, selectedState: MaterialSelectedState) -> Unit,
                                selectorClickListener: (item: MediaItem, position: Int, selectedState: MaterialSelectedState) -> Unit
) : MediaSelectViewHolder(itemView, selectorView, clickListener, selectorClickListener) {
    /**
     * Combines the default handlers with, in this order, a duration handler, a Glide thumbnail
     * loader given a new ViewConfigure, an animator handler and an ExtractAudioState handler, each
     * working on itemView.
     */
    override fun provideBindHandler(): IMediaViewHolderBindController<MediaItem, BaseMediaViewHolder.State> = MediaViewHolderBindController.withDefault(
        mutableListOf(
            ViewHolderDurationHandler.Default(itemView),
            GlideViewHolderThumbnailLoader(itemView, ViewConfigure()),
            ViewHolderAnimatorHandler.Default(itemView),
            ExtractAudioState(itemView)
        )
    )
}
