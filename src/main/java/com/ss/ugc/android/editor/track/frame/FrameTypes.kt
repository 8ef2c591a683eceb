package com.ss.ugc.android.editor.track.frame

import android.graphics.Bitmap

/** a thumbnail: the file and the time in it (ms) */
data class CacheKey(val path: String, val timestamp: Int)

/** a thumbnail wanted: its file and time (ms), how soon (higher first), whether the file is an image */
data class PriorityFrame(
    val path: String,
    val timestamp: Int,
    val priority: Int,
    val isImage: Boolean,
    val lastModified: Long
)

/** what a frame request no longer wants, newly wants, and all it wants */
data class RequestInfo(
    val remove: List<PriorityFrame>,
    val add: List<PriorityFrame>,
    val all: List<PriorityFrame>
)

/**
 * One consumer of thumbnails (a track): asked what it wants on each refresh, told as each arrives.
 */
interface FrameRequest {
    fun getRequestFrames(): RequestInfo
    fun onLoadFinished(key: CacheKey)
}

interface FrameCallback {
    fun onCompleted(key: CacheKey, b: Bitmap)
}

/** true when the waiter is done with the frame (path, time ms) and may go */
interface ILoadFinish {
    fun onFinish(path: String, timestamp: Int): Boolean
}

/** one extracted frame (null where the file has none) and its time (ms); false stops the extraction */
interface VEBitmapAvailableListener {
    fun processBitmap(bitmap: Bitmap?, index: Int): Boolean
}

/**
 * Whether frames are being extracted now, so that scrolling can go easy on other work meanwhile.
 */
class VideoFluencyHelper {
    @Volatile
    var isVEFrameTaskExecuting = false
}
