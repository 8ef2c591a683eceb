package com.ss.ugc.android.editor.components.recorder

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.base.viewmodel.BaseEditorViewModel
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.AudioParam
import com.ss.ugc.android.editor.core.getCurrentPosition
import com.ss.ugc.android.editor.core.utils.DLog
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.concurrent.thread

/**
 * The voice-over recorder: startRecord records the microphone (16-bit mono PCM, written as a WAV
 * file under the app's files/record by a reading thread) while the video plays from the play head;
 * stopRecord(name) stops both, and once the file is finished adds it, if any sound was taken, as a
 * record slot at the position where it began; quitRecord drops a recording still running;
 * removeRecordSlots removes the slots recorded here.
 */
class AudioRecordViewModel(activity: FragmentActivity) : BaseEditorViewModel(activity) {

    data class RecordState(val isRecording: Boolean)

    val recordState = MutableLiveData(RecordState(false))

    private var recorder: AudioRecord? = null
    private var reader: Thread? = null
    @Volatile
    private var recording = false
    private var recordFile: File? = null
    private var recordStartUs = 0L
    private val recordedSlots = mutableListOf<NLETrackSlot>()

    fun startRecord() {
        if (recorder != null) return
        val file = File(activity.filesDir, "record/record_${System.currentTimeMillis()}.wav")
        file.parentFile?.mkdirs()
        val bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
            .coerceAtLeast(SAMPLE_RATE / 10 * 2)
        var created: AudioRecord? = null
        val record = try {
            AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize).also { created = it }.apply { startRecording() }
        } catch (e: Exception) {
            DLog.e("AudioRecordViewModel", "can't start recording", e)
            created?.release()
            return
        }
        recorder = record
        recordFile = file
        recording = true
        reader = thread(name = "audio-record") { writeWav(record, file, bufferSize) }
        recordStartUs = nleEditorContext.getCurrentPosition() * 1000
        nleEditorContext.player.play()
        recordState.value = RecordState(true)
    }

    /** Reads the microphone into the file until the recording stops, then writes the WAV header. */
    private fun writeWav(record: AudioRecord, file: File, bufferSize: Int) {
        val samples = ShortArray(bufferSize / 2)
        RandomAccessFile(file, "rw").use { out ->
            out.setLength(0)
            out.write(ByteArray(WAV_HEADER))
            var bytes = 0
            while (recording) {
                val read = record.read(samples, 0, samples.size)
                if (read < 0) break
                val chunk = ByteBuffer.allocate(read * 2).order(ByteOrder.LITTLE_ENDIAN)
                chunk.asShortBuffer().put(samples, 0, read)
                out.write(chunk.array())
                bytes += read * 2
            }
            out.seek(0)
            out.write(ByteBuffer.allocate(WAV_HEADER).order(ByteOrder.LITTLE_ENDIAN).apply {
                put("RIFF".toByteArray()); putInt(36 + bytes); put("WAVEfmt ".toByteArray())
                putInt(16); putShort(1); putShort(1); putInt(SAMPLE_RATE); putInt(SAMPLE_RATE * 2)
                putShort(2); putShort(16); put("data".toByteArray()); putInt(bytes)
            }.array())
        }
    }

    /** Stops the recording; the slot is added on the main thread once the reading thread has finished the file. */
    fun stopRecord(name: String) {
        val current = recorder ?: return
        val file = recordFile ?: return
        val start = recordStartUs
        nleEditorContext.player.pause()
        val finishing = finish(current)
        recordState.value = RecordState(false)
        thread(name = "audio-record-stop") {
            finishing?.join()
            current.release()
            Handler(Looper.getMainLooper()).post {
                if (file.length() <= WAV_HEADER) return@post
                nleEditorContext.editor.addAudioTrack(
                    AudioParam(name, file.path, startTime = start, isFromRecord = true)
                ) { recordedSlots += it }
            }
        }
    }

    /** Ends the reading; the thread that finishes the file. */
    private fun finish(record: AudioRecord): Thread? {
        recording = false
        try {
            record.stop()
        } catch (e: IllegalStateException) {
        }
        recorder = null
        return reader
    }

    fun quitRecord() {
        recorder?.let {
            finish(it)?.join()
            it.release()
            recordFile?.delete()
            nleEditorContext.player.pause()
            recordState.value = RecordState(false)
        }
    }

    fun removeRecordSlots() {
        recordedSlots.forEachIndexed { index, slot ->
            nleEditorContext.editor.deleteAudioTrack(
                slot, if (index == recordedSlots.size - 1) CommitLevel.DONE else CommitLevel.NONE
            )
        }
        recordedSlots.clear()
    }

    companion object {
        private const val SAMPLE_RATE = 16000
        private const val WAV_HEADER = 44
    }
}
