package com.ss.ugc.android.editor.components.recorder

import android.media.MediaRecorder
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.base.viewmodel.BaseEditorViewModel
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.AudioParam
import com.ss.ugc.android.editor.core.getCurrentPosition
import com.ss.ugc.android.editor.core.utils.DLog
import java.io.File

/**
 * The voice-over recorder: startRecord records the microphone (AAC in an .m4a under the app's
 * files/record) while the video plays from the play head; stopRecord(name) stops both and adds the
 * recording, if any sound was taken, as a record slot at the position where it started;
 * quitRecord drops a recording still running; removeRecordSlots removes the slots recorded here.
 */
class AudioRecordViewModel(activity: FragmentActivity) : BaseEditorViewModel(activity) {

    data class RecordState(val isRecording: Boolean)

    val recordState = MutableLiveData(RecordState(false))

    private var recorder: MediaRecorder? = null
    private var recordFile: File? = null
    private var recordStartUs = 0L
    private val recordedSlots = mutableListOf<NLETrackSlot>()

    fun startRecord() {
        if (recorder != null) return
        val file = File(activity.filesDir, "record/record_${System.currentTimeMillis()}.m4a")
        file.parentFile?.mkdirs()
        recorder = try {
            MediaRecorder().apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(file.path)
                prepare()
                start()
            }
        } catch (e: Exception) {
            DLog.e("AudioRecordViewModel", "can't start recording", e)
            return
        }
        recordFile = file
        recordStartUs = nleEditorContext.getCurrentPosition() * 1000
        nleEditorContext.player.play()
        recordState.value = RecordState(true)
    }

    fun stopRecord(name: String) {
        val current = recorder ?: return
        nleEditorContext.player.pause()
        // stop() throws when no sound was taken (a tap straight after the start).
        val recorded = try {
            current.stop()
            true
        } catch (e: RuntimeException) {
            false
        }
        current.release()
        recorder = null
        recordState.value = RecordState(false)
        val file = recordFile?.takeIf { recorded && it.length() > 0 } ?: return
        nleEditorContext.editor.addAudioTrack(
            AudioParam(name, file.path, startTime = recordStartUs, isFromRecord = true)
        ) { recordedSlots += it }
    }

    fun quitRecord() {
        recorder?.let {
            it.release()
            recorder = null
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
}
