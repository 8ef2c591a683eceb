/*
 * Loads album grid thumbnails with Glide. Each image is square-sized to the cell width,
 * centre-cropped and decoded in RGB_565. isPartLoad hands the bind state's isPartLoad flag to the
 * base loader.
 */
package com.volcengine.ck.album.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMediaViewHolder
import com.bytedance.creativex.mediaimport.view.internal.bindhandler.ViewHolderThumbnailLoader
import com.bytedance.creativex.mediaimport.view.internal.validator.IMaterialPropertyGetter
import com.bytedance.creativex.mediaimport.view.internal.viewholder.MediaSelectViewHolder
import com.volcengine.ck.album.utils.GlideUtils

/**
 * SDK相册导入的缩略图加载
 *
 */
internal class GlideViewHolderThumbnailLoader(
    itemView: View, viewConfigure: MediaSelectViewHolder.ViewConfigure
) :
    ViewHolderThumbnailLoader<MediaItem, BaseMediaViewHolder.State, ImageView>(
        itemView, viewConfigure
    ), IMaterialPropertyGetter<MediaItem> by IMaterialPropertyGetter.Default {

    override fun isPartLoad(state: BaseMediaViewHolder.State): Boolean {
        return state.isPartLoad
    }

    override fun loadImageActual(data: MediaItem) {
        // The width comes from itemView, the whole cell, not from the image view as in the
        // bottom-selection loader. If layoutParams is null, the MATCH_PARENT constant is used.
        val imageSize = itemView.layoutParams?.width
            ?: ViewGroup.LayoutParams.MATCH_PARENT
        // override with a single value requests a square. For example, a cell 360 pixels wide
        // gives a 360x360 decode, which centerCrop then fills.
        val requestOptions = RequestOptions()
            .override(imageSize)
            .format(DecodeFormat.PREFER_RGB_565)
            .centerCrop()
        GlideUtils.loadImageView(data, imageView, requestOptions)
    }


}
