package com.ss.ugc.android.editor.track.frame

import android.graphics.Bitmap
import com.ss.android.dalrivio.VEUtils

/**
 * Frame extraction for the tracks, over the video engine's VEUtils.getVideoFrames2.
 */
class LVEditAbility private constructor() {

    /**
     * Gives the frames at the times (ms) of the file, width x height, to the listener one by one
     * with their time; it is called exactly once per time (with null where there is no frame) until
     * it answers false.
     * iFramesOnly takes the nearest key frames. Runs on the calling thread.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getVideoBitmap(
        path: String,
        timestamps: IntArray,
        rotation: Int,
        maxSide: Int,
        width: Int,
        height: Int,
        iFramesOnly: Boolean,
        listener: VEBitmapAvailableListener
    ) {
        var index = 0
        var stopped = false
        VEUtils.getVideoFrames2(path, timestamps, width, height, !iFramesOnly) { frame, w, h, _ ->
            val bitmap = frame?.let {
                it.rewind()
                Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { copyPixelsFromBuffer(it) }
            }
            val i = timestamps.getOrElse(index++) { -1 }
            if (!stopped && !listener.processBitmap(bitmap, i)) stopped = true
            !stopped
        }
        while (!stopped && index < timestamps.size) {
            stopped = !listener.processBitmap(null, timestamps[index++])
        }
    }

    companion object {
        private val INSTANCE = LVEditAbility()

        @JvmStatic
        fun getEditAbility(): LVEditAbility = INSTANCE
    }
}
