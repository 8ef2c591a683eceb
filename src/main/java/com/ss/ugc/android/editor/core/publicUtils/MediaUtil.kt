/*
 * Reads metadata of local media files: audio and video through the platform's
 * MediaMetadataRetriever, images through BitmapFactory and EXIF. Every retriever query goes
 * through retrieve, which opens a fresh retriever, runs one block against it and then releases it,
 * turning any failure into null. retrieveAll gathers the numeric video keys into a map, and
 * getRealVideoMetaDataInfo fills each key that is absent with 0 or with a derived value.
 */
package com.ss.ugc.android.editor.core.publicUtils

import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.media.MediaMetadataRetriever
import java.io.File

/**
 * What the platform's retriever tells of a media file. Durations are in ms.
 */
data class AudioFileInfo(val path: String, val duration: Int)

/**
 * Shared by videos and images; for an image, duration, fps, keyFrameCount and bitrate are all 0.
 */
data class VideoMetaDataInfo(
    val path: String,
    val width: Long,
    val height: Long,
    val rotation: Int,
    val duration: Int,
    val fps: Int,
    val keyFrameCount: Int,
    val bitrate: Int
)

object MediaUtil {

    /**
     * Null when the file is missing or the retriever finds no duration in it.
     */
    @JvmStatic
    fun getAudioFileInfo(path: String?): AudioFileInfo? {
        // Checking for the file first means no retriever is created for a missing path; an absent
        // or non-numeric duration also gives null.
        if (path.isNullOrEmpty() || !File(path).exists()) return null
        val duration = retrieve(path) { it.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) }
            ?.toIntOrNull() ?: return null
        return AudioFileInfo(path, duration)
    }

    /**
     * Width and height as stored (before rotation); fps and key frames are counted over the
     * retriever's frame count and duration, 30 fps when it gives none.
     */
    @JvmStatic
    fun getRealVideoMetaDataInfo(path: String): VideoMetaDataInfo {
        val values = retrieveAll(path)
        val duration = values[MediaMetadataRetriever.METADATA_KEY_DURATION] ?: 0
        val frames = values[MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT] ?: 0
        // For example, 300 frames over 10000 ms gives 300 * 1000 / 10000 = 30 fps; the Long
        // product keeps frames * 1000 from overflowing Int.
        val fps = if (frames > 0 && duration > 0) (frames * 1000L / duration).toInt() else 30
        // Without a frame count, keyFrameCount is one per whole second plus one, so 10500 ms gives
        // 11.
        return VideoMetaDataInfo(
            path,
            (values[MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH] ?: 0).toLong(),
            (values[MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT] ?: 0).toLong(),
            values[MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION] ?: 0,
            duration,
            fps,
            if (frames > 0) frames else duration / 1000 + 1,
            values[MediaMetadataRetriever.METADATA_KEY_BITRATE] ?: 0
        )
    }

    /**
     * An image's size comes from its header and its rotation from EXIF; its duration is 0.
     */
    @JvmStatic
    fun getImageInfo(path: String): VideoMetaDataInfo {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        // A failed EXIF read counts as rotation 0, as does any mirrored or transposed orientation.
        val rotation = runCatching {
            when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        }.getOrDefault(0)
        return VideoMetaDataInfo(path, maxOf(options.outWidth, 0).toLong(), maxOf(options.outHeight, 0).toLong(), rotation, 0, 0, 0, 0)
    }

    /**
     * A key whose value is missing or not an integer is left out of the map, and a retriever
     * failure gives an empty map.
     */
    private fun retrieveAll(path: String): Map<Int, Int> = retrieve(path) { r ->
        listOf(
            MediaMetadataRetriever.METADATA_KEY_DURATION,
            MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT,
            MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH,
            MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
            MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION,
            MediaMetadataRetriever.METADATA_KEY_BITRATE
        ).mapNotNull { key -> r.extractMetadata(key)?.toIntOrNull()?.let { key to it } }.toMap()
    } ?: emptyMap()

    private fun <T> retrieve(path: String, block: (MediaMetadataRetriever) -> T): T? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            block(retriever)
        } catch (e: Exception) {
            null
        } finally {
            // Release runs even after an exception, and a failing release is swallowed so that it
            // cannot replace the result.
            runCatching { retriever.release() }
        }
    }
}
