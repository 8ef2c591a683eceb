/*
 * Loads a media item's uri into an ImageView with Glide, applying the caller's request options.
 */
package com.volcengine.ck.album.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.volcengine.ckbase.singleton.AppSingleton

object GlideUtils {
    fun loadImageView(
        mediaItem: MediaItem,
        imageView: ImageView,
        option: RequestOptions
    ) {
        // Uses the context held by AppSingleton, so AlbumInit.init must have bound it before the
        // first load.
        Glide.with(AppSingleton.instance)
            .load(mediaItem.uri)
            .apply(option)
            .into(imageView)
    }
}
