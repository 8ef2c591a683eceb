/*
 * Builds the album grid view holder by putting together a list of bind handlers chosen from
 * AlbumConfig, and sends every bind to that combined controller. The list is built lazily on the
 * first bind and then reused for the holder's lifetime, so albumConfig is read only once per
 * holder. Handlers are added in this order: duration, thumbnail, GIF label, then the
 * selection-state handlers. Those last differ between single-select and multi-select mode. The
 * click listeners are handed straight to the base holder.
 */
package com.volcengine.ck.album.holder

import android.view.View
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IMediaViewHolderBindController
import com.bytedance.creativex.mediaimport.view.internal.IMediaViewHolderBindHandler
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMediaViewHolder
import com.bytedance.creativex.mediaimport.view.internal.bindhandler.MediaViewHolderBindController
import com.bytedance.creativex.mediaimport.view.internal.bindhandler.ViewHolderAnimatorHandler
import com.bytedance.creativex.mediaimport.view.internal.bindhandler.ViewHolderDurationHandler
import com.bytedance.creativex.mediaimport.view.internal.viewholder.MediaSelectViewHolder
import com.volcengine.ck.album.base.AlbumConfig

/**
 * SDK相册导入的ViewHolder
 *
 */
internal class AlbumSelectViewHolder(
    itemView: View,
    selectorView: View,
    clickListener: (MediaItem, Int, MaterialSelectedState) -> Unit,
    selectorClickListener: (MediaItem, Int, MaterialSelectedState) -> Unit,
    private val albumConfig: AlbumConfig,
) :
    BaseMediaViewHolder<MediaItem>(
        itemView,
        selectorView,
        clickListener,
        selectorClickListener
    ) {

    /**
     * The type is nullable because provideBindHandler declares a nullable result. The lazy
     * delegate runs provideBindHandler at most once per holder instance.
     */
    private val holderBindHandler: IMediaViewHolderBindController<MediaItem, State>? by lazy {
        provideBindHandler()
    }

    @Suppress("UNCHECKED_CAST")
    override fun bindDataAndState(mediaData: MediaItem, position: Int, state: State) {
        // The safe call skips binding entirely if the controller is null, so no handler sees this
        // item.
        holderBindHandler?.handleBind(mediaData, position, state)
    }

    private fun provideBindHandler(): IMediaViewHolderBindController<MediaItem, State>? {
        return MediaViewHolderBindController.withDefault(
            mutableListOf<IMediaViewHolderBindHandler<MediaItem, State>>().apply {
                add(ViewHolderDurationHandler.Default(itemView))
                // The thumbnail loader sizes its Glide request from this itemView's layout width.
                add(GlideViewHolderThumbnailLoader(itemView, MediaSelectViewHolder.ViewConfigure()))
                add(
                    AlbumMaterialTypeHolder(
                        itemView
                    )
                )
                // In single-select mode, SingleSelectState hides both plus indicators and
                // ViewHolderSingleHandler receives albumConfig.minDuration. In multi-select mode,
                // the default animator and RepeatPlusState are added instead.
                if (albumConfig.singleSelect) {
                    //single select mode
                    add(SingleSelectState(itemView))
                    add(
                        ViewHolderSingleHandler(
                            itemView,
                            albumConfig.minDuration
                        )
                    )
                } else {
                    //multi-select mode
                    add(ViewHolderAnimatorHandler.Default(itemView))
                    // RepeatPlusState keeps the plus indicator visible even for selected items.
                    add(RepeatPlusState(itemView))
                }
            })
    }


}
