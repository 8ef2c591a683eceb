/*
 * Reads a music file's duration and waveform samples and caches them by path. getMusicInfo checks
 * a map of soft references; on a miss or a cleared reference, getMusicInfoWithoutCache fetches the
 * waveform and then the duration, and stores the pair. Only the map access holds the lock, so
 * concurrent misses on one path may both read the file, and the last stored entry wins.
 */
package com.ss.ugc.android.editor.components.music.widget

import android.media.MediaMetadataRetriever
import com.ss.android.ttve.model.VEMusicWaveBean
import com.ss.android.ttve.model.VEWaveformVisualizer
import com.ss.android.dalrivio.VEUtils
import com.ss.ugc.android.editor.core.utils.DLog
import java.lang.ref.SoftReference

object MusicInfoProvider {
    private class MusicFileGetException(message: String) : IllegalStateException(message)

    /**
     * Entries hold soft references so the collector can drop waveform arrays under memory
     * pressure, while the path keys stay until clear.
     */
    private val MUSIC_FILE_WAVE_MAP: HashMap<String, SoftReference<MusicFileInfo>> = HashMap()

    private fun put(filePath: String, musicFileInfo: MusicFileInfo) {
        synchronized(MUSIC_FILE_WAVE_MAP) { MUSIC_FILE_WAVE_MAP[filePath] = SoftReference(musicFileInfo) }
    }

    data class MusicFileInfo(
        val duration: Int = 0,
        val musicWaveData: FloatArray? = null
    )

    fun getMusicInfo(filePath: String): MusicFileInfo? {
        val softReference: SoftReference<MusicFileInfo>? = synchronized(MUSIC_FILE_WAVE_MAP) { MUSIC_FILE_WAVE_MAP[filePath] }
        // A missing entry or a cleared soft reference falls back to a fresh read, which caches the
        // result again.
        return softReference?.get() ?: getMusicInfoWithoutCache(filePath)
    }

    /**
     * Clear the MUSIC_FILE_WAVE_MAP caches.
     */
    fun clear() {
        synchronized(MUSIC_FILE_WAVE_MAP) { MUSIC_FILE_WAVE_MAP.clear() }
    }

    private fun getMusicInfoWithoutCache(filePath: String): MusicFileInfo? {
        val musicWaveData: FloatArray = getMusicWaveFromFile(filePath)
            ?: run {
                DLog.i("MusicInfoProvider", " absmusic wave is null, filePath is $filePath")
                return null
            }
        // Duration is in milliseconds, as reported by MediaMetadataRetriever, or 0 when it cannot
        // be read.
        val duration: Int = getDuration(filePath)
        val musicFileInfo: MusicFileInfo = MusicFileInfo(duration, musicWaveData)
        put(filePath, musicFileInfo)
        return musicFileInfo
    }

    private fun getMusicWaveFromFile(path: String): FloatArray? {
        val musicWaveBean: VEMusicWaveBean? =
            VEUtils.getMusicWaveData(
                path, VEWaveformVisualizer.MultiChannelMean or VEWaveformVisualizer.SampleMax,
                getDuration(path) / MusicWavePreview.SAMPLE
            )
        return musicWaveBean?.getWaveBean() ?: FloatArray(0)
    }

    private fun getDuration(path: String): Int {
        val retriever: MediaMetadataRetriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            val extractedDuration: String? =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            // A non-numeric value throws NumberFormatException, which the catch turns into 0; for
            // example "183000" gives 183000.
            val time = extractedDuration?.toInt() ?: 0
            time
        } catch (e: Exception) {
            0
        } finally {
            // Runs whether or not extraction succeeded, so the retriever is released after both
            // success and failure.
            retriever.release()
        }
    }
}
