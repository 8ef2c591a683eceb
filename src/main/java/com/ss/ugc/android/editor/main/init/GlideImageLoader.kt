/*
 * Turns the editor's ImageOption into Glide request options and uses them to load image paths into
 * views. The extension builds a chain of bitmap transformations, then adds cache, size,
 * placeholder and decode-format settings on top. GlideImageLoader applies the result to each load.
 */
package com.ss.ugc.android.editor.main.init

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.ss.ugc.android.editor.base.imageloder.IImageLoader
import com.ss.ugc.android.editor.base.imageloder.ImageOption

fun ImageOption.toGlideRequestOption(): RequestOptions {
    // Transformations run in list order: scaling first, then rounded corners, then blur. With
    // CENTER_CROP and roundCorner 8, the image is cropped before its corners are rounded.
    val options = ArrayList<Transformation<Bitmap>>()
    when (this.scaleType) {
        ImageView.ScaleType.CENTER_CROP -> options.add(CenterCrop())
        ImageView.ScaleType.CENTER_INSIDE -> options.add(CenterInside())
        ImageView.ScaleType.FIT_CENTER -> options.add(FitCenter())
        else -> {}
    }

    if (this.roundCorner > 0) {
        options.add(RoundedCorners(this.roundCorner))
    }

    if (this.blurRadius > 0) {
        options.add(BlurTransformation(this.blurRadius, 2))
    }

    // With no transformations, plain RequestOptions is used, since MultiTransformation needs at
    // least one entry.
    var requestOption = if (options.isEmpty()) {
        RequestOptions()
    } else {
        RequestOptions.bitmapTransform(MultiTransformation(options))
    }
        .run { if (this@toGlideRequestOption.skipDiskCached) this.diskCacheStrategy(DiskCacheStrategy.NONE) else this }
        .skipMemoryCache(this.skipMemoryCached)
        .run {
            val width = this@toGlideRequestOption.width
            val height = this@toGlideRequestOption.height
            // The size override applies only when both width and height are set; a width alone
            // leaves Glide's own sizing in place.
            if (width != null && height != null) this.override(width, height) else this
        }
        .run {
            // The same resource serves as both placeholder and error image. The block still
            // returns the full options, because Glide's setters change and return the same object.
            this@toGlideRequestOption.placeHolder?.let { resId ->
                this.placeholder(resId)
                this.error(resId)
            } ?: this
        }
        .run {
            when (this@toGlideRequestOption.format) {
                Bitmap.Config.ARGB_8888 -> this.format(DecodeFormat.PREFER_ARGB_8888)
                Bitmap.Config.RGB_565 -> this.format(DecodeFormat.PREFER_RGB_565)
                else -> {}
            }
            this
        }

    return requestOption
}

/**
 * The editor's image loader over Glide: loads the file into the view with the option's scaling,
 * corners, blur, cache and placeholder settings.
 */
class GlideImageLoader : IImageLoader {
    override fun loadBitmap(context: Context, path: String, imageView: ImageView, option: ImageOption) {
        Glide.with(context).load(path).apply(option.toGlideRequestOption()).into(imageView)
    }
}
