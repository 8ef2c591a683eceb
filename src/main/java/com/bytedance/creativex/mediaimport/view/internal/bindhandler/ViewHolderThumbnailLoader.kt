/*
 * Loads a cell's thumbnail when an item is bound, skipping the load for part-load states or when
 * the new item's path equals the previous one's. The last bound item is kept in data and replaced
 * after every bind, whether or not a load ran. Subclasses supply the image view type and the load
 * itself; Default loads through Glide.
 */
package com.bytedance.creativex.mediaimport.view.internal.bindhandler

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.util.mediaListItemInfoAccessibilityArbiter
import com.bytedance.creativex.mediaimport.view.internal.IMediaViewHolderBindHandler
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMediaViewHolder
import com.bytedance.creativex.mediaimport.view.internal.validator.IMaterialPropertyGetter
import com.bytedance.creativex.mediaimport.view.internal.viewholder.MediaSelectViewHolder
import com.ss.android.ugc.tools.CukaieManifest

abstract class ViewHolderThumbnailLoader<DATA, STATE, VIEW : View>(
    protected val itemView: View,
    protected val viewConfigure: MediaSelectViewHolder.ViewConfigure
) : IMediaViewHolderBindHandler<DATA, STATE>, IMaterialPropertyGetter<DATA> {
    protected val imageView: VIEW by lazy {
        provideImageView(
            content = itemView
        )
    }

    protected var data: DATA? = null

    override fun handleBind(data: DATA, position: Int, state: STATE) {
        if (!isPartLoad(state)) {
            // Reload only when the bound path changes
            if (this.data?.let { getPath(it) } != getPath(data)) {
                loadImageActual(data)
            }
        }
        this.data = data
    }

    protected open fun provideImageView(content: View): VIEW {
        return content.findViewById(R.id.iv_thumbnail)
    }

    /**
     * False in the base, so only a path change decides whether to load.
     */
    protected open fun isPartLoad(state: STATE): Boolean {
        return false
    }

    protected abstract fun loadImageActual(data: DATA)

    open class Default(
        itemView: View,
        viewConfigure: MediaSelectViewHolder.ViewConfigure
    ) : ViewHolderThumbnailLoader<MediaItem, BaseMediaViewHolder.State, ImageView>(
        itemView = itemView,
        viewConfigure = viewConfigure
    ), IMaterialPropertyGetter<MediaItem> by IMaterialPropertyGetter.Default {
        override fun isPartLoad(state: BaseMediaViewHolder.State): Boolean = state.isPartLoad

        override fun loadImageActual(data: MediaItem) {
            // Runs only when a load actually happens, not on binds that are skipped.
            mediaListItemInfoAccessibilityArbiter(imageView, data)
            val requestOptions =
                RequestOptions().override(itemView.layoutParams?.width ?: -1).format(
                    DecodeFormat.PREFER_RGB_565
                ).centerCrop()

            // Ties the request to the application's lifecycle rather than to a screen; into still
            // replaces any earlier request on the same view.
            val appContext = CukaieManifest.getAppContext()

            Glide.with(appContext).load(data.path).apply(requestOptions)
                .into(imageView)
        }
    }

}
