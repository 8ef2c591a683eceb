/*
 * Builds the default MediaStore queries for images and videos, each a lazily created QueryParam
 * with a media type, projected columns, an optional selection and a newest-modified-first sort.
 * The path column is RELATIVE_PATH on Android Q and later and the deprecated DATA column before
 * that, so cursor parsers must handle either one.
 */
package com.bytedance.creativex.mediaimport.repository.internal.cursor

import android.provider.MediaStore
import com.bytedance.creativex.mediaimport.repository.api.MediaType
import com.bytedance.creativex.mediaimport.repository.api.MimeType
import com.bytedance.creativex.mediaimport.repository.api.QueryParam
import com.bytedance.creativex.mediaimport.repository.api.Selection
import com.bytedance.creativex.mediaimport.repository.api.SortOrder
import com.bytedance.creativex.mediaimport.repository.api.asSelection
import com.bytedance.creativex.mediaimport.repository.api.mimeType
import com.bytedance.creativex.mediaimport.util.isQOrLater

/**
 * Created on first access; the MIME selection includes GIF images, and results are ordered by
 * DATE_MODIFIED descending.
 */
val DEFAULT_IMAGE_QUERY_PARAM by lazy {
    QueryParam(
        mediaType = MediaType.IMAGE,
        columns = imageColumns(),
        selection = MimeType.ofImages(hasGif = true).asSelection(),
        sortOrders = listOf(SortOrder.Desc(MediaStore.Images.ImageColumns.DATE_MODIFIED))
    )
}

/**
 * Same as DEFAULT_IMAGE_QUERY_PARAM except that ofImages is called without hasGif, so GIF
 * inclusion follows that function's default.
 */
val DEFAULT_IMAGE_QUERY_PARAM_NON_GIF by lazy {
    QueryParam(
        mediaType = MediaType.IMAGE,
        columns = imageColumns(),
        selection = MimeType.ofImages().asSelection(),
        sortOrders = listOf(SortOrder.Desc(MediaStore.Images.ImageColumns.DATE_MODIFIED))
    )
}

/**
 * A null selection puts no MIME filter on videos.
 */
val DEFAULT_VIDEO_QUERY_PARAM by lazy {
    QueryParam(
        mediaType = MediaType.VIDEO,
        columns = videoColumns(),
        selection = null,
        sortOrders = listOf(SortOrder.Desc(MediaStore.Video.VideoColumns.DATE_MODIFIED))
    )
}

/**
 * Forces DEFAULT_VIDEO_QUERY_PARAM on first use and replaces only its selection, with the negation
 * of a LIKE '%ts%' match on MIME type; later changes to the base flow into this one.
 */
val DEFAULT_VIDEO_QUERY_PARAM_NON_TS by lazy {
    DEFAULT_VIDEO_QUERY_PARAM.copy(
        selection = mimeType("%ts%", Selection.Operator.LIKE).not()
    )
}

const val DEFAULT_MAX_CURSOR_SIZE = 0


fun imageColumns() = listOf(
    MediaStore.Images.ImageColumns._ID,
    if (isQOrLater()) {
        MediaStore.Images.ImageColumns.RELATIVE_PATH
    } else {
        @Suppress("DEPRECATION")
        MediaStore.Images.ImageColumns.DATA
    },
    MediaStore.Images.ImageColumns.DATE_MODIFIED,
    MediaStore.Images.ImageColumns.DISPLAY_NAME,
    MediaStore.Images.ImageColumns.SIZE,
    MediaStore.Images.ImageColumns.DATE_ADDED,
    MediaStore.Images.ImageColumns.WIDTH,
    MediaStore.Images.ImageColumns.HEIGHT,
    MediaStore.Images.ImageColumns.MIME_TYPE,
    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
    MediaStore.Images.ImageColumns.BUCKET_ID
)

/**
 * DURATION appears only in this list, and DefaultVideoCursorParser looks it up by name, so
 * removing it breaks duration parsing.
 */
fun videoColumns() = listOf(
    MediaStore.Video.VideoColumns._ID,
    if (isQOrLater()) {
        MediaStore.Video.VideoColumns.RELATIVE_PATH
    } else {
        @Suppress("DEPRECATION")
        MediaStore.Video.VideoColumns.DATA
    },
    MediaStore.Video.VideoColumns.DATE_MODIFIED,
    MediaStore.Video.VideoColumns.DISPLAY_NAME,
    MediaStore.Video.VideoColumns.SIZE,
    MediaStore.Video.VideoColumns.DATE_ADDED,
    MediaStore.Video.VideoColumns.WIDTH,
    MediaStore.Video.VideoColumns.HEIGHT,
    MediaStore.Video.VideoColumns.DURATION,
    MediaStore.Video.VideoColumns.MIME_TYPE,
    MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
    MediaStore.Video.VideoColumns.BUCKET_ID
)
