/*
 * Loads a MediaItem's uri into the page's ImageView with Glide, making this the image page of the
 * generic preview page view. Every constructor argument goes unchanged to
 * BasePreviewImagePageView. Material-property lookups are delegated to
 * IMaterialPropertyGetter.Default. loadImageActual is the override through which this page fills
 * in its image.
 */
package com.bytedance.creativex.mediaimport.preview.internal.pager

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bytedance.creativex.mediaimport.preview.api.IPreviewValidator
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewPagerViewModel
import com.bytedance.creativex.mediaimport.preview.internal.base.BasePreviewImagePageView
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.validator.IMaterialPropertyGetter

class PreviewImagePageView(
        context: Context,
        lifecycle: LifecycleOwner,
        pagerViewModel: IPreviewPagerViewModel<MediaItem>? = null,
        root: ViewGroup? = null,
        attachToRoot: Boolean = false,
        validators: List<IPreviewValidator<MediaItem>> = emptyList(),
        transViewProvider: ((Boolean, MediaItem) -> Pair<View?, Boolean>?)? = null,
        viewConfigureBuilder: (BasePreviewImagePageView.ViewConfigure.() -> Unit)? = null
) : BasePreviewImagePageView<MediaItem, ImageView>(
        context,
        lifecycle,
        pagerViewModel,
        root,
        attachToRoot,
        validators,
        transViewProvider,
        viewConfigureBuilder
), IMaterialPropertyGetter<MediaItem> by IMaterialPropertyGetter.Default {
    /**
     * Reads only data.uri. Any other field of the item has no effect on what is shown.
     */
    override fun loadImageActual(data: MediaItem) {
        // PREFER_RGB_565 asks for 2 bytes per pixel instead of 4, which loses alpha and some
        // colour depth. centerCrop scales the image so it fills the view and trims the overflow.
        val options = RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .centerCrop()
        // Glide ties the request to the lifecycle it finds from the view's context.
        // into(imageView) replaces any earlier Glide request on the same view.
        Glide.with(imageView.context)
                .load(data.uri)
                .apply(options)
                .into(imageView)
    }
}
