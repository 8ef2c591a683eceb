/*
 * Defines how validators read width, height, duration, path, size, MIME type and URI from an
 * arbitrary DATA type, so the same checks can run on different media models. The companion Default
 * reads these from MediaItem fields. Because DATA is contravariant, a getter written for a
 * supertype can serve a subtype.
 */
package com.bytedance.creativex.mediaimport.view.internal.validator

import android.net.Uri
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.formatDuration
import com.bytedance.creativex.mediaimport.repository.api.isVideo

/**
 * By [IMaterialPropertyGetter], we can use more flexible type [DATA] to apply be a media data.
 */
interface IMaterialPropertyGetter<in DATA> {

    fun isVideo(data: DATA): Boolean
    fun getWidth(data: DATA): Int
    fun getHeight(data: DATA): Int
    fun getDuration(data: DATA): Long
    fun getPath(data: DATA): String
    fun getFormattedDuration(data: DATA): String
    fun getSize(data: DATA): Long
    fun getMimeType(data: DATA): String
    fun getUri(data: DATA): Uri

    /**
     * The companion is named Default, so it can be referenced as IMaterialPropertyGetter.Default
     * and passed with "by" for delegation, as ExistsPreValidator.Default does.
     */
    companion object Default : IMaterialPropertyGetter<MediaItem> {
        override fun isVideo(data: MediaItem): Boolean =
            data.isVideo

        override fun getWidth(data: MediaItem): Int = data.width

        override fun getHeight(data: MediaItem): Int = data.height

        override fun getDuration(data: MediaItem): Long = data.duration

        override fun getPath(data: MediaItem): String = data.path

        override fun getSize(data: MediaItem): Long = data.size

        /**
         * The MIME type is taken from the item's format field as it stands.
         */
        override fun getMimeType(data: MediaItem): String = data.format

        override fun getFormattedDuration(data: MediaItem): String =
            data.formatDuration()

        override fun getUri(data: MediaItem): Uri = data.uri
    }
}
