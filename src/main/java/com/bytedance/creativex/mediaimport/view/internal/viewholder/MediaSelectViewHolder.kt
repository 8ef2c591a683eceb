/*
 * Binds a MediaItem and its selection state to a cell by passing both to a controller built from
 * handlers for duration, thumbnail, animation, selected, preselect and multi-select display.
 * Construction first fills a ViewConfigure from its defaults and then applies the optional builder
 * lambda, and that configured object goes to the thumbnail loader. The controller is created
 * lazily on the first bind, so subclasses can override provideBindHandler to replace or extend the
 * handler list.
 */
package com.bytedance.creativex.mediaimport.view.internal.viewholder

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IMediaViewHolderBindController
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMediaViewHolder
import com.bytedance.creativex.mediaimport.view.internal.bindhandler.MediaViewHolderBindController
import com.bytedance.creativex.mediaimport.view.internal.bindhandler.ViewHolderAnimatorHandler
import com.bytedance.creativex.mediaimport.view.internal.bindhandler.ViewHolderDurationHandler
import com.bytedance.creativex.mediaimport.view.internal.bindhandler.ViewHolderMultiSelectHandler
import com.bytedance.creativex.mediaimport.view.internal.bindhandler.ViewHolderPreselectHandler
import com.bytedance.creativex.mediaimport.view.internal.bindhandler.ViewHolderSelectedHandler
import com.bytedance.creativex.mediaimport.view.internal.bindhandler.ViewHolderThumbnailLoader

open class MediaSelectViewHolder(
    itemView: View,
    selectorView: View,
    clickListener: (MediaItem, Int, MaterialSelectedState) -> Unit,
    selectorClickListener: (MediaItem, Int, MaterialSelectedState) -> Unit,
    viewHolderConfigureBuilder: (ViewConfigure.() -> Unit)? = null,
) : BaseMediaViewHolder<MediaItem>(itemView, selectorView, clickListener, selectorClickListener) {

    /**
     * Thumbnail options handed to the thumbnail loader. The builder may change any field, and
     * fields it leaves alone keep these defaults, such as RGB_565 bitmaps and a resizer that
     * returns the size it receives.
     */
    open class ViewConfigure(
        var enableGif: Boolean = true,
        var bitmapConfig: Bitmap.Config = Bitmap.Config.RGB_565,
        var placeHolderRes: Int = R.drawable.tools_media_import_bg_thumbnail_place_holder,
        var faceDuration: Int = 10,
        var scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP,
        var enableDiskCache: Boolean = false,
        var resizer: (Int, Int) -> Pair<Int, Int> = DEFAULT_RESIZER,
    )

    /**
     * Built during construction, before any bind triggers the lazy controller creation that passes
     * this object on.
     */
    protected val viewConfigure = ViewConfigure().apply {
        viewHolderConfigureBuilder?.invoke(this)
    }

    /**
     * Declared nullable, so binding is skipped when it is null, although the default provider
     * always returns a controller.
     */
    val holderBindHandler: IMediaViewHolderBindController<MediaItem, State>? by lazy { provideBindHandler() }

    override fun bindDataAndState(mediaData: MediaItem, position: Int, state: State) {
        holderBindHandler?.handleBind(mediaData, position, state)
    }

    /**
     * Each handler gets the same itemView, and only the thumbnail loader also takes viewConfigure.
     */
    protected open fun provideBindHandler(): IMediaViewHolderBindController<MediaItem, State> {
        return MediaViewHolderBindController.withDefault(
            listOf(
                ViewHolderDurationHandler.Default(itemView),
                ViewHolderThumbnailLoader.Default(itemView, viewConfigure),
                ViewHolderAnimatorHandler.Default(itemView),
                ViewHolderSelectedHandler.Default(itemView),
                ViewHolderPreselectHandler.Default(itemView),
                ViewHolderMultiSelectHandler.Default(itemView),
            )
        )
    }
}
