/*
 * Loads thumbnails for the selected-items area with Glide. Images are centre-cropped, get corners
 * rounded by 2dp and are decoded as RGB_565. The base loader gets its imageView through
 * provideImageView, and GlideUtils runs the request for each item.
 */
package com.volcengine.ck.album.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.bindhandler.SelectionViewHolderThumbnailLoader
import com.bytedance.creativex.mediaimport.view.internal.validator.IMaterialPropertyGetter
import com.volcengine.ck.album.R
import com.volcengine.ck.album.utils.GlideUtils
import com.volcengine.ckbase.utils.SizeUtil

/**
 * SDK选中区域ViewHolder
 *
 */
internal open class GlideBottomSelectionViewHolderThumbnailLoader(itemView: View) :
    SelectionViewHolderThumbnailLoader<MediaItem, ImageView>(itemView),
    IMaterialPropertyGetter<MediaItem> by IMaterialPropertyGetter.Default {

    override fun provideImageView(content: View): ImageView {
        return content.findViewById(R.id.video_cover)
    }

    override fun loadImageActual(data: MediaItem) {
        // The target size is the image view's layout width. If layoutParams is null, the
        // MATCH_PARENT constant is passed to override instead.
        val imageSize = imageView.layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT
        // CenterCrop runs before RoundedCorners, so the rounding applies to the cropped bitmap.
        // For example, at a density of 3.0, 2dp becomes about 6 pixels of radius. RGB_565 uses 2
        // bytes per pixel instead of 4 for ARGB_8888.
        val requestOptions =
            RequestOptions()
                .transform(CenterCrop(), RoundedCorners(SizeUtil.dp2px(2f)))
                .override(imageSize)
                .format(DecodeFormat.PREFER_RGB_565)
        GlideUtils.loadImageView(data, imageView, requestOptions)
    }
}
