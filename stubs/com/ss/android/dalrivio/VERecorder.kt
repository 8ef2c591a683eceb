// Stand-in for the video engine SDK's camera recorder com.ss.android.dalrivio.VERecorder (no registry serves it).
// There is no camera and no encoder here: it keeps its state (preview on, composer nodes and their intensities,
// filter, sticker, duet sources, effects shown or held off, recording) and, when a recording stops, writes the clip
// file it was told to write, holding what it recorded as text: duration, size, duet and the effects applied.
package com.ss.android.dalrivio

import android.os.SystemClock
import android.view.Surface
import java.io.File

class VERecorder(val workspace: String) {
    var isPreviewing = false
        private set
    var isRecording = false
        private set

    /** The composer nodes (effect resource paths) in the order given. */
    var composerNodes: List<String> = emptyList()
        private set

    /** Intensity by "node key". */
    val nodeIntensities = LinkedHashMap<String, Float>()
    var filterPath: String? = null
        private set
    var filterIntensity = 0f
        private set
    var stickerPath: String? = null
        private set

    /** false while the effects are held off (the original picture shows). */
    var effectsEnabled = true
        private set
    var duetVideoPath: String? = null
        private set
    var duetAudioPath: String? = null
        private set

    private var outputPath: String? = null
    private var width = 0
    private var height = 0
    private var startTime = 0L

    fun startPreview(surface: Surface?): Int {
        isPreviewing = true
        return 0
    }

    fun stopPreview() {
        isPreviewing = false
    }

    fun setComposerNodes(nodes: Array<String?>): Int {
        composerNodes = nodes.filterNotNull()
        nodeIntensities.keys.retainAll { key -> composerNodes.any { key.startsWith("$it ") } }
        return 0
    }

    /** -1 when the node is not among the composer nodes. */
    fun updateComposerNode(node: String, key: String, value: Float): Int {
        if (node !in composerNodes) return -1
        nodeIntensities["$node $key"] = value
        return 0
    }

    /** A null path takes the filter off. */
    fun setFilter(path: String?, intensity: Float): Int {
        filterPath = path
        filterIntensity = if (path == null) 0f else intensity
        return 0
    }

    /** -1 when no filter is set. */
    fun setFilterIntensity(intensity: Float): Int {
        if (filterPath == null) return -1
        filterIntensity = intensity
        return 0
    }

    /** The sticker's resource; null takes it off. */
    fun switchEffect(path: String?): Int {
        stickerPath = path
        return 0
    }

    fun enableEffects(enable: Boolean) {
        effectsEnabled = enable
    }

    fun setDuet(videoPath: String, audioPath: String): Int {
        duetVideoPath = videoPath
        duetAudioPath = audioPath
        return 0
    }

    /** -1 without a preview or while recording. */
    fun startRecord(outputPath: String, width: Int, height: Int): Int {
        if (!isPreviewing || isRecording) return -1
        this.outputPath = outputPath
        this.width = width
        this.height = height
        startTime = SystemClock.uptimeMillis()
        isRecording = true
        return 0
    }

    /** The recorded time so far (ms), 0 when not recording. */
    fun getRecordedTime(): Long = if (isRecording) SystemClock.uptimeMillis() - startTime else 0L

    /** Ends the recording and writes the clip; its path, or null when nothing was recording. */
    fun stopRecord(): String? {
        if (!isRecording) return null
        val duration = getRecordedTime()
        isRecording = false
        val file = File(outputPath!!)
        file.parentFile?.mkdirs()
        file.writeText(buildString {
            append("duration_ms=").append(duration).append('\n')
            append("size=").append(width).append('x').append(height).append('\n')
            duetVideoPath?.let { append("duet=").append(it).append(' ').append(duetAudioPath).append('\n') }
            if (effectsEnabled) {
                composerNodes.forEach { node ->
                    append("node=").append(node)
                    nodeIntensities.filterKeys { it.startsWith("$node ") }.forEach { (k, v) ->
                        append(' ').append(k.substringAfter(' ')).append('=').append(v)
                    }
                    append('\n')
                }
                filterPath?.let { append("filter=").append(it).append(' ').append(filterIntensity).append('\n') }
                stickerPath?.let { append("sticker=").append(it).append('\n') }
            }
        })
        return file.path
    }

    /** Drops a recording that was not stopped. */
    fun release() {
        isRecording = false
        stopPreview()
    }
}
