package com.dalrivio.verecorder.record.utils

import android.app.Activity
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import com.ss.android.dalrivio.VEUtils
import java.io.File
import java.nio.ByteBuffer

/**
 * Makes a duet's sources from a chosen video: its video stream and its best audio stream, each into its own MPEG-4
 * file under the cache's "duet" folder. The work runs on the IO executor; the answer comes on the main thread.
 */
object ReEncodeUtil {
    const val ERROR_NO_VIDEO = -1
    const val ERROR_NO_AUDIO = -2

    interface ReEncodeInterface {
        fun complete(ret: Int, videoPath: String, audioPath: String)
        fun error(ret: Int)
    }

    fun reEncodeVideo(activity: Activity, path: String, callback: ReEncodeInterface) {
        val dir = File(activity.cacheDir, "duet").apply { mkdirs() }
        val name = File(path).nameWithoutExtension + "_" + System.currentTimeMillis()
        val pool = ExecutorsPool.instance
        pool.IO_EXECUTOR.execute {
            val video = copyVideoStream(path, File(dir, "$name.mp4").path)
            val audio = if (video == null) null else VEUtils.getFileBestStreamAudio(path, File(dir, "${name}_audio.mp4").path)
            pool.MAIN_EXECUTOR.execute {
                when {
                    video == null -> callback.error(ERROR_NO_VIDEO)
                    audio == null -> callback.error(ERROR_NO_AUDIO)
                    else -> callback.complete(0, video, audio)
                }
            }
        }
    }

    /** The first video stream copied unchanged into dst; dst, or null when there is none or it can't be read. */
    private fun copyVideoStream(src: String, dst: String): String? {
        val extractor = MediaExtractor()
        var muxer: MediaMuxer? = null
        try {
            extractor.setDataSource(src)
            val index = (0 until extractor.trackCount).firstOrNull {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true
            } ?: return null
            val format = extractor.getTrackFormat(index)
            muxer = MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            val track = muxer.addTrack(format)
            muxer.start()
            extractor.selectTrack(index)
            val size = if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) else 0
            val buffer = ByteBuffer.allocate(maxOf(size, 1 shl 20))
            val info = MediaCodec.BufferInfo()
            while (true) {
                val read = extractor.readSampleData(buffer, 0)
                if (read < 0) break
                info.set(0, read, extractor.sampleTime,
                    if (extractor.sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC != 0) MediaCodec.BUFFER_FLAG_KEY_FRAME else 0)
                muxer.writeSampleData(track, buffer, info)
                extractor.advance()
            }
            muxer.stop()
            return dst
        } catch (e: Exception) {
            File(dst).delete()
            return null
        } finally {
            extractor.release()
            try {
                muxer?.release()
            } catch (e: IllegalStateException) {
            }
        }
    }
}
