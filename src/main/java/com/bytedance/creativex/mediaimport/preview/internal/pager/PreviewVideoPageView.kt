/*
 * Video preview page for MediaItem that adds thumbnail loading to the base video page view. The
 * base view receives every constructor argument, including the player factory. Material-property
 * lookups are delegated to IMaterialPropertyGetter.Default. showThumbnailActual shows
 * videoThumbnailView and fills it with a centre-cropped image decoded from the given uri.
 */
package com.bytedance.creativex.mediaimport.preview.internal.pager

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bytedance.creativex.visibleOrGone
import com.bytedance.creativex.mediaimport.preview.api.IPreviewValidator
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewPagerViewModel
import com.bytedance.creativex.mediaimport.preview.internal.IVideoPlayer
import com.bytedance.creativex.mediaimport.preview.internal.base.BasePreviewVideoPageView
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.validator.IMaterialPropertyGetter

/**
 * videoPlayerProvider has no default, so every caller must supply an IVideoPlayer factory. The
 * other parameters keep the same defaults as the image page.
 */
class PreviewVideoPageView(
        context: Context,
        lifecycle: LifecycleOwner,
        pagerViewModel: IPreviewPagerViewModel<MediaItem>? = null,
        root: ViewGroup? = null,
        attachToRoot: Boolean = false,
        validators: List<IPreviewValidator<MediaItem>> = emptyList(),
        transViewProvider: ((Boolean, MediaItem) -> Pair<View?, Boolean>?)? = null,
        viewConfigureBuilder: (BasePreviewVideoPageView.ViewConfigure.() -> Unit)? = null,
        videoPlayerProvider: () -> IVideoPlayer
) : BasePreviewVideoPageView<MediaItem, ImageView>(
        context,
        lifecycle,
        pagerViewModel,
        root,
        attachToRoot,
        validators,
        transViewProvider,
        viewConfigureBuilder,
        videoPlayerProvider
), IMaterialPropertyGetter<MediaItem> by IMaterialPropertyGetter.Default {

    override fun showThumbnailActual(uri: Uri) {
        // When videoThumbnailView is null, the call does nothing.
        videoThumbnailView?.apply {
            // Visibility acts as the guard. The view is made visible and the load starts only
            // while the thumbnail is hidden, so repeated calls while it is shown start no new
            // request. The view becomes visible before the image arrives.
            if (!visibleOrGone) {
                visibleOrGone = true
                val options = RequestOptions()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerCrop()
                // Inside apply, context and this refer to the thumbnail view itself. The decode
                // options match the image page.
                Glide.with(context)
                        .load(uri)
                        .apply(options)
                        .into(this)
            }
        }
    }
}
