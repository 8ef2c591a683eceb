package com.ss.ugc.android.editor.track.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.ss.ugc.android.editor.base.utils.runOnUiThread
import com.ss.ugc.android.editor.core.publicUtils.MediaUtil
import com.ss.ugc.android.editor.track.frame.LVEditAbility
import com.ss.ugc.android.editor.track.frame.VEBitmapAvailableListener
import kotlin.concurrent.thread

/**
 * One frame of a file, at its own size: an image file is decoded, a video gives its frame at
 * timeMs. Decoding runs off the UI thread and onCompleted gets the bitmap on it; nothing is
 * delivered when there is no frame.
 */
object VideoFrameUtil {

    @JvmStatic
    fun getVideoFrame(path: String, timeMs: Long, isImage: Boolean, onCompleted: (Bitmap) -> Unit) {
        thread {
            val bitmap = if (isImage) BitmapFactory.decodeFile(path) else videoFrame(path, timeMs)
            if (bitmap != null) runOnUiThread { onCompleted(bitmap) }
        }
    }

    private fun videoFrame(path: String, timeMs: Long): Bitmap? {
        val info = MediaUtil.getRealVideoMetaDataInfo(path)
        if (info.width <= 0 || info.height <= 0) return null
        var frame: Bitmap? = null
        LVEditAbility.getEditAbility().getVideoBitmap(path, intArrayOf(timeMs.toInt()), info.rotation,
            maxOf(info.width, info.height).toInt(), info.width.toInt(), info.height.toInt(), false,
            object : VEBitmapAvailableListener {
                override fun processBitmap(bitmap: Bitmap?, index: Int): Boolean {
                    frame = bitmap
                    return false
                }
            })
        return frame
    }
}
