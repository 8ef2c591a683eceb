/*
 * A bind handler that loads an item's thumbnail into an image view, reloading only when the path
 * from getPath differs from that of the previously bound item. Part-load binds never load.
 * Subclasses supply the actual load; Default loads a MediaItem's uri with Glide.
 */
package com.bytedance.creativex.mediaimport.view.internal.bindhandler

import android.view.View
import android.widget.ImageView
import androidx.annotation.CallSuper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IMediaViewHolderBindHandler
import com.bytedance.creativex.mediaimport.view.internal.base.BaseSelectorViewHolder
import com.bytedance.creativex.mediaimport.view.internal.validator.IMaterialPropertyGetter
import com.ss.android.ugc.tools.CukaieManifest

abstract class SelectionViewHolderThumbnailLoader<DATA, VIEW : View>(
    protected val itemView: View
) :
    IMediaViewHolderBindHandler<DATA, BaseSelectorViewHolder.State>,
    IMaterialPropertyGetter<DATA> {

    /**
     * Last bound item, kept only for the path comparison on the next bind.
     */
    protected var data: DATA? = null

    protected val imageView: VIEW by lazy {
        provideImageView(itemView)
    }

    override fun handleBind(data: DATA, position: Int, state: BaseSelectorViewHolder.State) {
        if (!isPartLoad(state)) {
            // On the first bind this.data is null, so the comparison is against null.
            if (this.data?.let { getPath(it) } != getPath(data)) {
                loadImageActual(data)
            }
        }
        // Recorded even on a part load. Example: after a full bind of A, a part-load bind of B,
        // then a full bind of B, the paths match and no load runs.
        this.data = data
    }

    @CallSuper
    protected open fun isPartLoad(state: BaseSelectorViewHolder.State) = state.isPartLoad

    @CallSuper
    protected open fun provideImageView(content: View): VIEW =
        content.findViewById(R.id.video_cover)

    protected abstract fun loadImageActual(data: DATA)

    open class Default(itemView: View) :
        SelectionViewHolderThumbnailLoader<MediaItem, ImageView>(itemView),
        IMaterialPropertyGetter<MediaItem> by IMaterialPropertyGetter.Default {
        override fun loadImageActual(data: MediaItem) {
            // Without layout params the size is -1, which Glide treats as the original size.
            // override with one value asks for a square of that side.
            val size = itemView.layoutParams?.width ?: -1
            val options: RequestOptions = RequestOptions()
                .override(size)
                .format(DecodeFormat.PREFER_RGB_565)
                .centerCrop()
            Glide.with(CukaieManifest.getAppContext())
                .load(data.uri)
                .apply(options)
                .into(imageView)

        }

    }
}
