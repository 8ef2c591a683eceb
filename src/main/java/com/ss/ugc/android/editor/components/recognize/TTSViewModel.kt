/*
 * Backs the text-to-speech panel. It tracks the selected text slot, previews its text with a
 * chosen voice through TTSEngine, saves the speech and places it on an audio track bound to that
 * slot. initObserver must be called first, because each selection event fills currentSelectSlot
 * and textRecognizeData, which startReading, saveAudio and addAudioToTrack then read. Links live
 * in slot extras: audio slots are matched by "voiceDidAttachTextKey", and text slots keep a
 * comma-separated list of audio slot ids under "textDidSelectVoiceKey". onCleared stops playback,
 * recycles the engine and removes the selection observer.
 */
package com.ss.ugc.android.editor.components.recognize

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLESegmentTextSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentTextTemplate
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.ss.ugc.android.editor.base.viewmodel.ScopeViewModel
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.recognize.bean.RecognizeTextInfo
import com.ss.ugc.android.editor.components.recognize.bean.ResourceListItem
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.AudioParam
import com.ss.ugc.android.editor.core.asLiveData
import com.ss.ugc.android.editor.core.event.DeleteSlotEvent
import com.ss.ugc.android.editor.core.event.SelectSlotEvent
import com.ss.ugc.android.editor.core.ext.fullContent
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.utils.Toaster
import com.volcengine.ckbase.utils.NetUtils

class TTSViewModel(activity: FragmentActivity) : ScopeViewModel(activity) {
    companion object {
        const val DEFAULT_READING_VOLUME = 15
    }

    /**
     * Set on every selection event, to null when nothing is selected. New audio is bound to this
     * slot.
     */
    var currentSelectSlot: NLETrackSlot? = null

    /**
     * Posted to selectVoiceLiveData when the selection holds no text, standing for "no voice
     * chosen".
     */
    private val voiceNoneType = ResourceListItem()

    /**
     * Last voice passed to startReading. adjustVolume replays it, and saveAudio requires it.
     */
    private val selectVoiceLiveData = MutableLiveData<ResourceListItem>()

    /**
     * Holds the selected text with its span, where endTime = slot startTime + segment duration; a
     * slot at 2000 with duration 3000 gives 5000.
     */
    val textRecognizeData = MutableLiveData<RecognizeTextInfo>()

    // 默认声音大小
    internal var lastVolume = 150

    /**
     * Only text stickers and text templates update textRecognizeData. Any other selection, or
     * none, resets the voice to voiceNoneType and leaves textRecognizeData at its previous value.
     */
    private val observer = Observer<SelectSlotEvent> { event ->
        this@TTSViewModel.currentSelectSlot = event.slot

        val segment = event?.slot?.mainSegment
        if (null != segment) {
            val stickerIsText = NLESegmentTextSticker.dynamicCast(segment)
            val isTextTemplate = NLESegmentTextTemplate.dynamicCast(segment)
            if (null != stickerIsText) {
                val text = stickerIsText.content
                val startTime = event.slot!!.startTime
                val endTime = event.slot!!.startTime + stickerIsText.duration
                textRecognizeData.value = RecognizeTextInfo(text, startTime, endTime)
            } else if (null != isTextTemplate) {
                val text = isTextTemplate.fullContent()
                val startTime = event.slot!!.startTime
                val endTime = event.slot!!.startTime + isTextTemplate.duration
                textRecognizeData.value = RecognizeTextInfo(text, startTime, endTime)
            } else {
                selectVoiceLiveData.value = voiceNoneType
            }
        } else {
            selectVoiceLiveData.value = voiceNoneType
        }
    }

    fun initObserver() {
        nleEditorContext.asLiveData<SelectSlotEvent>("slot_select_change_event").observe(activity, observer)

        // When a deleted slot carries a non-empty "voiceDidAttachTextKey", its uuid is removed
        // from the id list of every sticker-track slot.
        nleEditorContext.asLiveData<DeleteSlotEvent>("delete_slot_event").observe(
            activity
        ) { event ->
            val deleteSlot = event?.deletedSlot
            if (deleteSlot == null) {
                return@observe
            }

            val voiceSlotId = deleteSlot.getExtra("voiceDidAttachTextKey")
            if (voiceSlotId != null && voiceSlotId.isNotEmpty()) {
                processAudioSlotId(deleteSlot.uuid)
            }
        }
    }

    fun deleteAssociatedAudioTrackSlot(slots: List<NLETrackSlot>) {
        slots.forEach { slot ->
            nleEditorContext.editor.deleteAudioTrack(slot, CommitLevel.DONE)
        }
    }

    /**
     * Scans only AUDIO tracks. It keeps slots whose main segment is audio and whose
     * "voiceDidAttachTextKey" equals the selected slot's uuid; with no selection, the comparison
     * is against null.
     */
    fun getAssocitedAudioSlot(): List<NLETrackSlot> {
        val audio = mutableListOf<NLETrackSlot>()

        nleEditorContext.getNLEModel().tracks.forEach { track ->
            if (track.trackType != NLETrackType.AUDIO) return@forEach

            track.slots.forEach { slot ->
                val audioSegment = NLESegmentAudio.dynamicCast(slot.mainSegment)
                audioSegment?.let {
                    val voiceDidAttachKey = slot.getExtra("voiceDidAttachTextKey")
                    if (voiceDidAttachKey == currentSelectSlot?.uuid) {
                        audio.add(slot)
                    }
                }
            }
        }

        return audio
    }

    /**
     * Checks run in order. With no network, a retry toast is shown and nothing changes; otherwise
     * the voice is stored even when its voiceType is empty or no text is selected, so a "none"
     * choice is remembered without playing.
     */
    fun startReading(
        data: ResourceListItem,
        volume: Int = DEFAULT_READING_VOLUME,
        listener: TextToAudioReadingListener
    ) {
        if (!NetUtils.isNetworkAvailable(activity.applicationContext)) {
            Toaster.show(R.string.ck_network_error_click_retry)
            return
        }

        selectVoiceLiveData.value = data

        if (data.voiceType.isEmpty()) {
            return
        }

        val text = textRecognizeData.value?.content ?: return

        TTSEngine.instance.textToAudioReading(text, data, volume, listener)
    }

    /**
     * Re-runs startReading with the stored voice and the new volume, and does nothing before any
     * voice has been chosen.
     */
    fun adjustVolume(volume: Int = DEFAULT_READING_VOLUME, listener: TextToAudioReadingListener) {
        if (selectVoiceLiveData.value != null) {
            startReading(selectVoiceLiveData.value!!, volume, listener)
        }
    }

    fun postStopCommand(listener: TextToAudioReadingListener?) {
        TTSEngine.instance.postStopCommand(listener)
    }

    fun saveAudio(listener: TextToAudioSavingListener) {
        // Any running playback is stopped before saving, with no listener to notify.
        TTSEngine.instance.postStopCommand(null)

        val data = selectVoiceLiveData.value ?: return
        val text = textRecognizeData.value?.content ?: ""

        // Returns without calling the listener unless voice type, voice and text are all
        // non-empty.
        if (data.voiceType.isEmpty() || data.voice.isEmpty() || text.isEmpty()) {
            return
        }

        TTSEngine.instance.textToAudioSaving(text, data, listener)
    }

    /**
     * audioName：音乐名字
     * bgmPath：音乐的绝对路径
     */
    fun addAudioToTrack(audioName: String, bgmPath: String) {
        if (audioName.isEmpty() || bgmPath.isEmpty()) {
            return
        }

        // The audio starts at the selected text's startTime and is bound to the selected slot.
        // textRecognizeData must already hold a value, since it is read with !!.
        nleEditorContext.editor.addAudioTrack(
            AudioParam(
                audioName, bgmPath, startTime = textRecognizeData.value!!.startTime,
                isFromRecord = true,
                bindSlotId = currentSelectSlot?.uuid,
                autoSeekFlag = false
            ),
            commitLevel = CommitLevel.DONE
        ) {
            // Once the editor returns the new slot, its uuid is appended to the text slot's id
            // list.
            it.uuid?.apply {
                addAudioSlotIdToTextSlot(this)
            }
        }
    }

    /**
     * Builds the list step by step: an empty extra becomes "a1", and adding "a2" then gives
     * "a1,a2".
     */
    private fun addAudioSlotIdToTextSlot(audioSlotId: String) {
        val extra = currentSelectSlot?.getExtra("textDidSelectVoiceKey") ?: kotlin.run { "" }

        if (extra.isEmpty()) {
            currentSelectSlot?.setExtra("textDidSelectVoiceKey", audioSlotId)
        } else {
            val allVoiceSlotId = extra.split(",").toMutableList()
            allVoiceSlotId.add(audioSlotId)

            val newInfoStr = allVoiceSlotId.joinToString(",")
            currentSelectSlot?.setExtra("textDidSelectVoiceKey", newInfoStr)
        }
    }

    /**
     * Visits every slot on every STICKER track. Slots whose list lacks the id are rewritten
     * unchanged.
     */
    private fun processAudioSlotId(audioSlotId: String) {
        nleEditorContext.getNLEModel().tracks.forEach { track ->
            if (track.trackType != NLETrackType.STICKER) return@forEach

            track.slots.forEach { slot ->
                deleteAudioSlotIdInTextSlot(audioSlotId, slot)
            }
        }
    }

    private fun deleteAudioSlotIdInTextSlot(audioSlotId: String, textSlot: NLETrackSlot) {
        val extra = textSlot.getExtra("textDidSelectVoiceKey") ?: kotlin.run { "" }
        if (extra.isEmpty()) {
            return
        }

        val allVoiceSlotId = extra.split(",").toMutableList()
        // remove drops only the first match, so "a1,a2" minus "a2" gives "a1". Removing the last
        // id stores an empty string, and the next add then starts a fresh list.
        allVoiceSlotId.remove(audioSlotId)

        val newInfoStr = allVoiceSlotId.joinToString(",")
        textSlot.setExtra("textDidSelectVoiceKey", newInfoStr)
    }

    override fun onCleared() {
        super.onCleared()

        // Playback is stopped first, then the engine's manager is destroyed. The delete-event
        // observer is not removed here.
        TTSEngine.instance.let {
            it.postStopCommand(null)
            it.recycle()
        }

        nleEditorContext.asLiveData<SelectSlotEvent>("slot_select_change_event").removeObserver(observer)
    }
}
