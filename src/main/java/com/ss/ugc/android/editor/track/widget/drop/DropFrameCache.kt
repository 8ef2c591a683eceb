/*
 * Supplies drop-frame bitmaps from an in-memory map, the disk cache, or fresh decoding. Entries
 * are keyed by path, timestamp and the file's last-modified time. get builds the key, tries to
 * decode a disk-cached file through ImageLoader, and otherwise extracts a video frame through
 * LVEditAbility or decodes the image file directly. The map is filled by disk hits and by the
 * video frame listener, and differClearCache trims it to a key set the caller supplies.
 */
package com.ss.ugc.android.editor.track.widget.drop

import android.graphics.Bitmap
import android.widget.ImageView

import com.ss.ugc.android.editor.base.imageloder.ImageLoader
import com.ss.ugc.android.editor.base.imageloder.ImageOption
import com.ss.ugc.android.editor.base.utils.MediaUtil
import com.ss.ugc.android.editor.track.TrackSdk
import com.ss.ugc.android.editor.track.diskcache.DiskCacheService
import com.ss.ugc.android.editor.track.frame.CacheKey
import com.ss.ugc.android.editor.track.frame.FrameCallback
import com.ss.ugc.android.editor.track.frame.FrameLoader
import com.ss.ugc.android.editor.track.frame.LVEditAbility
import com.ss.ugc.android.editor.track.frame.VEBitmapAvailableListener

import java.util.concurrent.ConcurrentHashMap

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DropFrameCache : FrameCallback {

    /**
     * Written by get and by the frame listener callback, and pruned by differClearCache.
     */
    val cache = ConcurrentHashMap<String, Bitmap>()

    override fun onCompleted(key: CacheKey, b: Bitmap) {

    }

    suspend fun get(
        path: String,
        timestamp: Long,
        width: Int,
        height: Int,
        isImageTrack: Boolean
    ): Bitmap? {
        // Key format is path#timestamp#mtime, e.g. "/v.mp4" at 1500 gives "/v.mp4#1500#" plus the
        // mtime, so editing the file produces a new key.
        val key = StringBuilder()
            .append(path)
            .append("#")
            .append(timestamp.toInt())
            .append("#")
            .append(FrameLoader.getFileLastModifiedTime(path))
            .toString()

        val bitmap = cache[key]
        if (bitmap == null) {
            // Only on a map miss: a file from the disk cache is decoded center-cropped to width by
            // height, stored in the map, then returned.
            val disCacheBitmapFile = DiskCacheService.get(key)
            if (disCacheBitmapFile != null) {
                val imageOption = ImageOption.Builder()
                    .width(width)
                    .height(height)
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                    .build()
                val loadBitmapSync = ImageLoader.loadBitmapSync(
                    TrackSdk.application,
                    disCacheBitmapFile.absolutePath,
                    imageOption
                )

                loadBitmapSync?.let {
                    cache[key] = it
                    return it
                }
            }
        }
        // Reached when no disk-cached bitmap was returned; an image track's decoded bitmap is not
        // put in the map.
        return if (!isImageTrack) {
            getFrameFromVideo(
                path = path,
                timestamp = timestamp,
                width = width,
                height = height
            )
        } else {
            val imageOption = ImageOption.Builder()
                .width(width)
                .height(height)
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .build()

            ImageLoader.loadBitmapSync(
                TrackSdk.application, path, imageOption
            )
        }
    }

    /**
     * This SuspendCoroutine must finish the task
     */
    private suspend fun getFrameFromVideo(
        path: String,
        timestamp: Long,
        width: Int,
        height: Int
    ): Bitmap? {
        // Suspends until the listener delivers a frame, and that bitmap, possibly null, becomes
        // the result; iFramesOnly is true when the key frame count is below fps.
        return suspendCoroutine { continuation ->
            runCatching {
                val original = MediaUtil.getRealVideoMetaDataInfo(path)

                var iFramesOnly: Boolean = original.keyFrameCount < original.fps
                val lvEditAbility = LVEditAbility.getEditAbility()
                lvEditAbility.getVideoBitmap(
                    path,
                    intArrayOf(timestamp.toInt()),
                    -1,
                    height,
                    width,
                    height,
                    iFramesOnly,
                    object : VEBitmapAvailableListener {
                        override fun processBitmap(bitmap: Bitmap?, index: Int): Boolean {
                            val rKey = path + "#" + index + "#" + FrameLoader.getFileLastModifiedTime(path)
                            bitmap?.let {
                                // ConcurrentHashMap rejects null values, so only non-null frames
                                // are stored.
                                cache[rKey] = it
                            }
                            continuation.resume(bitmap)
                            return false
                        }
                    }
                )
            }.onFailure {
                // Resume with no frame so the caller is not left suspended
                runCatching {
                    // Guarded because resuming a continuation that the listener already resumed
                    // throws IllegalStateException.
                    continuation.resume(null)
                }
            }
        }
    }

    fun differClearCache(addList: Set<String>) {
        // Keeps only keys present in addList, e.g. cache {a, b} with addList {b, c} removes a; c
        // is not added.
        val remove = cache.keys.minus(addList)
        remove.forEach {
            cache.remove(it)
        }
    }
}
