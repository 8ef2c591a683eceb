package com.ss.android.ugc.aweme.utils

import android.media.MediaMetadataRetriever
import android.net.Uri
import com.ss.android.ugc.tools.CukaieManifest

object FileMetaInfoQueryManager {
    /**
     * The video's size as shown: [width, height, rotation], width and height swapped for a rotation
     * of 90 or 270; zeros when the file can't be read. size is the length of the array.
     */
    @JvmStatic
    fun getVideoViewSize(path: String, size: Int): IntArray {
        val result = IntArray(maxOf(size, 3))
        val retriever = MediaMetadataRetriever()
        try {
            if (path.startsWith("content://")) {
                retriever.setDataSource(CukaieManifest.getAppContext(), Uri.parse(path))
            } else {
                retriever.setDataSource(path)
            }
            fun read(key: Int) = retriever.extractMetadata(key)?.toIntOrNull() ?: 0
            val rotation = read(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
            val width = read(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            val height = read(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            val rotated = rotation % 180 != 0
            result[0] = if (rotated) height else width
            result[1] = if (rotated) width else height
            result[2] = rotation
        } catch (e: RuntimeException) {
            // unreadable: zeros
        } finally {
            retriever.release()
        }
        return result
    }
}
