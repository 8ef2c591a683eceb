package com.ss.ugc.android.editor.base.imageloder

import android.content.Context
import android.widget.ImageView

/**
 * Loads an image file into a view for the editor's panels; the app sets its own through
 * EditorConfig.Builder.imageLoader.
 */
interface IImageLoader {
    fun loadBitmap(context: Context, path: String, imageView: ImageView, option: ImageOption)
}
