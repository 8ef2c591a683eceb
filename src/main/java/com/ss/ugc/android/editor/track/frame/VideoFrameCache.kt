/*
 * Keeps the consumers and a map of every frame they have asked for. Refresh merges each consumer's
 * remove, add and all lists into that map, then hands the frames missing from memory to one
 * coroutine, highest priority first. That coroutine loads one file at a time on the IO dispatcher:
 * images are decoded, and video frames come from the disk cache or else from the extractor, which
 * also writes the disk cache. Each result goes into the LRU, and every consumer is then given its
 * CacheKey. A new refresh cancels the previous coroutine and starts again with whatever is still
 * missing.
 */
package com.ss.ugc.android.editor.track.frame

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import android.util.Size
import com.ss.ugc.android.editor.track.diskcache.DiskCacheService
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The tracks' thumbnails, size x size: kept in memory (and on disk), loaded for the frame requests
 * on refresh, the highest priority first, off the main thread. Each request is told on the main
 * thread as a frame it wants arrives; [onTaskRunning] tells when loading starts and stops.
 */
class VideoFrameCache(
    override val coroutineContext: CoroutineContext,
    private val size: Size,
    private val onTaskRunning: (Boolean) -> Unit
) : CoroutineScope {

    /**
     * The limit counts bytes, not entries: each bitmap counts its byteCount, so a 200x100
     * ARGB_8888 thumbnail at 4 bytes a pixel takes 80,000 of the 32 MiB, and the least recently
     * used bitmaps are dropped first.
     */
    private val memory = object : LruCache<String, Bitmap>(32 * 1024 * 1024) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
    }
    private val requests = ArrayList<FrameRequest>()
    private val wanted = LinkedHashMap<String, PriorityFrame>()
    private var job: Job? = null

    /**
     * One string keys the memory cache, the wanted map and the disk cache; a rewritten file gets a
     * new modification time and so misses its old thumbnails.
     */
    private fun keyOf(path: String, timestamp: Int, lastModified: Long) = "$path#$timestamp#$lastModified"

    fun addFrameRequest(request: FrameRequest) {
        if (request !in requests) requests.add(request)
    }

    fun removeFrameRequest(request: FrameRequest) {
        requests.remove(request)
    }

    /** the thumbnail when it is loaded, else null (it arrives through the requests) */
    fun mainThreadGet(path: String, timestamp: Int, lastModified: Long): Bitmap? =
        memory.get(keyOf(path, timestamp, lastModified))

    /**
     * Asks the requests what they want now and loads what is missing. With onlyRefreshFile the
     * frames already wanted are kept and only new ones are added.
     */
    fun refresh(onlyRefreshFile: Boolean = false) {
        requests.forEach { request ->
            val info = request.getRequestFrames()
            if (!onlyRefreshFile) info.remove.forEach { wanted.remove(keyOf(it.path, it.timestamp, it.lastModified)) }
            (info.add + info.all).forEach { wanted[keyOf(it.path, it.timestamp, it.lastModified)] = it }
        }
        val todo = wanted.filterKeys { memory.get(it) == null }.values.sortedByDescending { it.priority }
        if (todo.isEmpty()) return
        job?.cancel()
        job = launch {
            onTaskRunning(true)
            try {
                // groupBy keeps the order in which paths first appear, so the file holding the
                // highest-priority frame loads first, with one load call per file.
                todo.groupBy { it.path }.forEach { (path, frames) ->
                    val loaded = withContext(Dispatchers.IO) { load(path, frames) }
                    loaded.forEach { (frame, bitmap) ->
                        memory.put(keyOf(frame.path, frame.timestamp, frame.lastModified), bitmap)
                        val key = CacheKey(frame.path, frame.timestamp)
                        // Iterates over a copy, so a consumer may add or remove requests from
                        // inside onLoadFinished.
                        requests.toList().forEach { it.onLoadFinished(key) }
                    }
                }
            } finally {
                // Sits in finally so the flag is cleared on cancellation too.
                onTaskRunning(false)
            }
        }
    }

    private fun load(path: String, frames: List<PriorityFrame>): List<Pair<PriorityFrame, Bitmap>> {
        val out = ArrayList<Pair<PriorityFrame, Bitmap>>()
        frames.filter { it.isImage }.forEach { frame ->
            decodeImage(path)?.let { out += frame to it }
        }
        val videoFrames = frames.filter { !it.isImage }
        // A frame counts as found on disk only when its cached file exists and decodes; a file
        // that won't decode sends the frame to extraction, which may overwrite it.
        videoFrames.filter { f ->
            DiskCacheService.get(keyOf(path, f.timestamp, f.lastModified))?.let { file ->
                BitmapFactory.decodeFile(file.path)?.let { out += f to it }
            } != null
        }.let { fromDisk ->
            val rest = videoFrames - fromDisk.toSet()
            if (rest.isEmpty()) return out
            val byTime = rest.associateBy { it.timestamp }
            LVEditAbility.getEditAbility().getVideoBitmap(
                path, rest.map { it.timestamp }.toIntArray(), -1, size.height, size.width, size.height, false,
                object : VEBitmapAvailableListener {
                    override fun processBitmap(bitmap: Bitmap?, index: Int): Boolean {
                        // Frames are matched by time; times the extractor reports that were not
                        // asked for are skipped, and returning true keeps it going through every
                        // time.
                        val frame = byTime[index] ?: return true
                        bitmap?.let {
                            out += frame to it
                            DiskCacheService.put(keyOf(path, frame.timestamp, frame.lastModified), it)
                        }
                        return true
                    }
                })
        }
        return out
    }

    private fun decodeImage(path: String): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        // Doubles the sample size while the image, halved again, still covers the target. For a
        // 160x90 target a 1920x1080 image goes 2, 4, 8 and stops at 8 because 1920/16 = 120 < 160,
        // so it decodes about 240x135 before the stretch to exactly size, aspect ratio ignored.
        while (bounds.outWidth / (sample * 2) >= size.width && bounds.outHeight / (sample * 2) >= size.height) sample *= 2
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return null
        return Bitmap.createScaledBitmap(bitmap, size.width, size.height, true)
    }
}
