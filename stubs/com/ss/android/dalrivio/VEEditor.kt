// Stand-in for the video engine SDK's editor com.ss.android.dalrivio.VEEditor (no registry serves it): the project
// makes a clip's reversed copy with it (genReverseVideo, which copies the file, as it renders nothing), passes it to
// IReverseListener.onReverseStart and sets its process-wide options, which it keeps.
package com.ss.android.dalrivio

import java.io.File
import java.io.IOException

class VEEditor {
    @Volatile
    private var reverseCanceled = false

    /** Progress of genReverseVideo, 0 to 1. */
    fun interface VEReverseListener {
        fun onProgress(progress: Double)
    }

    /**
     * Writes src played backwards to dst, telling the listener its progress; runs on the calling thread. The stand-in
     * decodes nothing: dst holds src's bytes. 0, ERROR_CANCELED once cancelReverseVideo is called, or ERROR_IO.
     */
    fun genReverseVideo(src: String, dst: String, listener: VEReverseListener?): Int {
        try {
            val input = File(src)
            val total = input.length().coerceAtLeast(1)
            input.inputStream().use { from ->
                File(dst).outputStream().use { to ->
                    val buffer = ByteArray(8192)
                    var done = 0L
                    while (!reverseCanceled) {
                        val n = from.read(buffer)
                        if (n < 0) break
                        to.write(buffer, 0, n)
                        done += n
                        listener?.onProgress(done.toDouble() / total)
                    }
                }
            }
            return if (reverseCanceled) ERROR_CANCELED else 0
        } catch (e: IOException) {
            return ERROR_IO
        }
    }

    fun cancelReverseVideo() {
        reverseCanceled = true
    }

    companion object {
        const val ERROR_CANCELED = -1
        const val ERROR_IO = -2

        private var imageBufferCount = 0
        private var optConfigFlags = 0
        private var effectTransition = false
        private var effectCanvas = false
        private var highSpeed = false

        @JvmStatic
        fun setMaxImageBufferCount(count: Int) {
            imageBufferCount = count
        }

        @JvmStatic
        fun setOptConfig(flags: Int) {
            optConfigFlags = flags
        }

        @JvmStatic
        fun setEnableEffectTransition(enable: Boolean) {
            effectTransition = enable
        }

        @JvmStatic
        fun setEnableEffectCanvas(enable: Boolean) {
            effectCanvas = enable
        }

        @JvmStatic
        fun enableHighSpeed(enable: Boolean) {
            highSpeed = enable
        }
    }
}
