/*
 * Shows one image page in the preview pager. The base class handles pager wiring, validators,
 * transition views and view configuration. This subclass supplies only the page layout and the
 * image-loading call. Material property lookups are delegated to IMaterialPropertyGetter.Default.
 */
package com.volcengine.ck.album.view.preview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bytedance.creativex.mediaimport.preview.api.IPreviewValidator
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewPagerViewModel
import com.bytedance.creativex.mediaimport.preview.internal.base.BasePreviewImagePageView
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.validator.IMaterialPropertyGetter
import com.volcengine.ck.album.R
import com.volcengine.ck.album.utils.GlideUtils

/**
 * 预览图片视图
 */
class AlbumPreviewImagePageView constructor(
    context: Context,
    lifecycle: LifecycleOwner,
    pagerViewModel: IPreviewPagerViewModel<MediaItem>? = null,
    root: ViewGroup? = null,
    attachToRoot: Boolean = false,
    validators: List<IPreviewValidator<MediaItem>> = emptyList(),
    transViewProvider: ((isCurrentData: Boolean, item: MediaItem) -> Pair<View?, Boolean>)? = null,
    viewConfigureBuilder: ((BasePreviewImagePageView.ViewConfigure) -> Unit)? = null,
) : BasePreviewImagePageView<MediaItem, ImageView>(
    context,
    lifecycle,
    pagerViewModel,
    root,
    attachToRoot,
    validators,
    transViewProvider,
    viewConfigureBuilder,
),
    IMaterialPropertyGetter<MediaItem> by IMaterialPropertyGetter.Default {

    override fun loadImageActual(data: MediaItem) {
        // RGB_565 uses two bytes per pixel instead of four, which halves bitmap memory at the cost
        // of alpha and colour depth. centerInside only scales an image down to fit, without
        // cropping. For example, a 4000x3000 photo in a 1080x1920 view is drawn at 1080x810.
        val options = RequestOptions().format(DecodeFormat.PREFER_RGB_565).centerInside()
        GlideUtils.loadImageView(data, imageView, options)
    }

    override fun provideContentView(root: ViewGroup?): ViewGroup {
        // The layout is inflated without attaching it to root. The cast assumes the layout's top
        // element is a ViewGroup and throws ClassCastException otherwise.
        return LayoutInflater.from(context).inflate(R.layout.album_import_preview_image_root_view, root, false) as ViewGroup
    }

}
