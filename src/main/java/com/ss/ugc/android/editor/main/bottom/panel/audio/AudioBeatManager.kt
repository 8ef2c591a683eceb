/*
 * Finds beats in WAV audio on the IO dispatcher. The whole file is read into memory and its RIFF
 * chunks are walked for the fmt fields and 16-bit samples. Mean energy is computed per 20 ms
 * window, and onsets are kept where a window is loud against the windows before it. The median
 * onset loudness splits the strong beats from the rest. Results are cached in a process-wide
 * singleton, keyed by path plus modification time, so an edited file is analysed again.
 */
package com.ss.ugc.android.editor.main.bottom.panel.audio

import android.app.Application
import com.ss.ugc.android.editor.track.control.AudioBeatsHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Finds the beats of an audio file: the onsets of its loudness, read from 16-bit PCM WAV files.
 * Auto beats I are the strong onsets, auto beats II all of them; each is encoded as
 * AudioBeatsHelper stores it (seconds, comma-joined). Results are kept per file.
 */
class AudioBeatManager private constructor(private val application: Application) {

    /**
     * Keyed by "path:lastModified" and always accessed under synchronized(cache).
     */
    private val cache = HashMap<String, Pair<String, String>>()

    suspend fun getAutoAudioBeats(path: String): Pair<String, String> = withContext(Dispatchers.IO) {
        val key = "$path:${File(path).lastModified()}"
        // Lookup and store are locked separately, so decoding and analysis run outside the lock.
        synchronized(cache) { cache[key] }?.let { return@withContext it }
        val onsets = findOnsets(readPcm(path))
        // The median is the element at size/2 of the sorted loudness values. For [3, 9, 5, 7],
        // sorted to [3, 5, 7, 9], it is 7, so the strong beats are those at 7 and 9. With no
        // onsets the threshold is 0.
        val strong = onsets.map { it.second }.sorted().let { if (it.isEmpty()) 0f else it[it.size / 2] }
        val result = AudioBeatsHelper.encodeBeatsToStr(onsets.filter { it.second >= strong }.map { it.first }) to
                AudioBeatsHelper.encodeBeatsToStr(onsets.map { it.first })
        synchronized(cache) { cache[key] = result }
        result
    }

    private class Pcm(val samples: ShortArray, val channels: Int, val sampleRate: Int)

    private fun readPcm(path: String): Pcm = RandomAccessFile(path, "r").use { file ->
        val bytes = ByteArray(file.length().toInt()).also { file.readFully(it) }
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        /**
         * The RIFF tag is at offset 0 and the WAVE tag at offset 8, so the chunk walk starts at
         * 12.
         */
        require(bytes.size >= 12 && String(bytes, 0, 4) == "RIFF" && String(bytes, 8, 4) == "WAVE") {
            "not a WAV file: $path"
        }
        var channels = 0
        var sampleRate = 0
        var bits = 0
        var pos = 12
        /**
         * Each chunk is a 4-byte id, a 4-byte little-endian size, then its body.
         */
        while (pos + 8 <= bytes.size) {
            val id = String(bytes, pos, 4)
            val size = buffer.getInt(pos + 4)
            val body = pos + 8
            if (id == "fmt ") {
                // The fmt body holds channels at +2, the sample rate at +4 and bits per sample at
                // +14.
                channels = buffer.getShort(body + 2).toInt()
                sampleRate = buffer.getInt(body + 4)
                bits = buffer.getShort(body + 14).toInt()
            } else if (id == "data") {
                // The fmt chunk must come before data; otherwise bits is still 0 and this check
                // fails.
                require(bits == 16 && channels > 0) { "only 16-bit PCM is read: $path" }
                // The sample count is clipped to the bytes actually present. Samples are read
                // interleaved across channels.
                val count = minOf(size, bytes.size - body) / 2
                return@use Pcm(ShortArray(count) { buffer.getShort(body + it * 2) }, channels, sampleRate)
            }
            // Chunks with an odd size are padded by one byte: a body of size 5 puts the next chunk
            // at body + 6.
            pos = body + size + (size and 1)
        }
        /**
         * Reached when no data chunk is found before the end of the file.
         */
        throw IllegalArgumentException("no audio data: $path")
    }

    /**
     * Onsets (µs, loudness) where a 20 ms window is much louder than the second before it, at
     * least 200 ms apart.
     */
    private fun findOnsets(pcm: Pcm): List<Pair<Long, Float>> {
        // The window holds one 20 ms frame of all channels: at 44100 Hz stereo that is 882 × 2 =
        // 1764 shorts. maxOf keeps at least one frame for rates below 50 Hz. A trailing partial
        // window is dropped.
        val window = maxOf(1, pcm.sampleRate / 50) * pcm.channels
        val energies = (0 until pcm.samples.size / window).map { w ->
            var sum = 0.0
            for (i in w * window until (w + 1) * window) sum += pcm.samples[i].toDouble() * pcm.samples[i]
            (sum / window).toFloat()
        }
        val onsets = ArrayList<Pair<Long, Float>>()
        val history = 50
        energies.forEachIndexed { w, energy ->
            val from = maxOf(0, w - history)
            // The first window compares against a mean of 0, so it only has to pass the fixed
            // energy floor.
            val mean = if (w == from) 0f else energies.subList(from, w).average().toFloat()
            // The time comes from the window index alone, at 20 000 µs per window.
            val time = w * 20_000L
            // An onset must be 1.5 times the recent mean, above the absolute floor, and at least
            // 200 ms after the last onset kept.
            if (energy > 1.5f * mean && energy > 1e4f && (onsets.isEmpty() || time - onsets.last().first >= 200_000L)) {
                onsets.add(time to energy)
            }
        }
        return onsets
    }

    companion object {
        /**
         * Double-checked locking; the Application from the first call is the one retained.
         */
        @Volatile
        private var instance: AudioBeatManager? = null

        @JvmStatic
        fun getInstance(application: Application): AudioBeatManager =
            instance ?: synchronized(this) { instance ?: AudioBeatManager(application).also { instance = it } }
    }
}
