package com.ss.ugc.android.editor.main.bottom.panel.audio

import android.app.Application

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.components.base.data.LoadingState
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.utils.DLog
import com.ss.ugc.android.editor.track.control.AudioBeatModel
import com.ss.ugc.android.editor.track.control.AudioBeatModel.BEAT_MODEL_I
import com.ss.ugc.android.editor.track.control.AudioBeatModel.BEAT_MODEL_II
import com.ss.ugc.android.editor.track.control.AudioBeatModel.BEAT_MODEL_MANUAL
import com.ss.ugc.android.editor.track.control.AudioBeatsHelper
import com.ss.ugc.android.editor.track.control.getAudioBeatModel

import java.lang.reflect.InvocationTargetException

import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AudioBeatsViewModel(activity: FragmentActivity) : AndroidViewModel(activity.application) {

    companion object {
        const val TAG = "AudioBeatsViewModel"

        /**
         * Uses a custom factory because the constructor needs a FragmentActivity, which the
         * default Android factory cannot supply. The model is scoped to the fragment but reads the
         * editor context of its host activity. Reflection failures are wrapped in
         * RuntimeException, and other model classes fall back to the default factory.
         */
        fun get(fragment: Fragment): AudioBeatsViewModel {
            return ViewModelProvider(fragment, object : ViewModelProvider.AndroidViewModelFactory(
                fragment.requireContext().applicationContext as Application
            ) {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    if (AudioBeatsViewModel::class.java.isAssignableFrom(modelClass)) {
                        @Suppress("UNCHECKED_CAST")
                        return try {
                            modelClass.getConstructor(FragmentActivity::class.java)
                                .newInstance(fragment.requireActivity())
                        } catch (e: NoSuchMethodException) {
                            throw RuntimeException("Cannot create an instance of $modelClass", e)
                        } catch (e: IllegalAccessException) {
                            throw RuntimeException("Cannot create an instance of $modelClass", e)
                        } catch (e: InstantiationException) {
                            throw RuntimeException("Cannot create an instance of $modelClass", e)
                        } catch (e: InvocationTargetException) {
                            throw RuntimeException("Cannot create an instance of $modelClass", e)
                        }
                    }
                    return super.create(modelClass)
                }
            }).get(AudioBeatsViewModel::class.java)
        }
    }

    private val audioManager = AudioBeatManager.getInstance(getApplication<Application>())

    private val autoIBeats = mutableListOf<Long>()
    private val autoIIBeats = mutableListOf<Long>()
    private val manualBeats = mutableListOf<Long>()

    val nleEditorContext: NLEEditorContext by lazy {
        ContextProvider.get(activity)
    }
    /**
     * One set instance is shared by every AudioBeatsState and by the Success loading state, and it
     * is mutated in place, so an observer holding an older state also sees later edits.
     * LinkedHashSet keeps a single copy of a position that is both a manual and an auto beat, and
     * keeps manual beats first.
     */
    private val allBeats = LinkedHashSet<Long>()

    /**
     * Set by addBeat and removeBeat, and cleared on reload or save. saveBeatsData writes to the
     * slot only while it is true.
     */
    var beatsChanged = false

    private val _curBeatsStateLiveData = MutableLiveData(
        AudioBeatsState(AudioBeatModel.NONE, allBeats)
    )
    val curBeatStateLiveData: LiveData<AudioBeatsState> = _curBeatsStateLiveData

    internal val loadingState = MutableLiveData<LoadingState<Set<Long>>?>(null)

    init {
        initAudioBeats()
    }

    /**
     * If no slot is selected this returns at once and the previous lists stay as they were. After
     * a reload the lists match the slot again, so the dirty flag is cleared.
     */
    private fun initAudioBeats() {
        val slot = nleEditorContext.selectedTrackSlot ?: return
        manualBeats.clear()
        autoIBeats.clear()
        autoIIBeats.clear()
        allBeats.clear()
        manualBeats.addAll(AudioBeatsHelper.getAudioBeatsByModel(slot, BEAT_MODEL_MANUAL))
        autoIBeats.addAll(AudioBeatsHelper.getAudioBeatsByModel(slot, BEAT_MODEL_I))
        autoIIBeats.addAll(AudioBeatsHelper.getAudioBeatsByModel(slot, BEAT_MODEL_II))
        dispatchBeatsChanged()
        beatsChanged = false
    }

    private fun dispatchBeatsChanged() {
        allBeats.clear()
        allBeats.addAll(manualBeats)

        val curAudioBeatModel = getCurAudioBeatModel()
        when (curAudioBeatModel) {
            BEAT_MODEL_I -> allBeats.addAll(autoIBeats)
            BEAT_MODEL_II -> allBeats.addAll(autoIIBeats)
            else -> {}
        }
        _curBeatsStateLiveData.value = AudioBeatsState(curAudioBeatModel, allBeats)
    }

    fun getCurAudioBeatModel() =
        nleEditorContext.selectedTrackSlot?.getAudioBeatModel() ?: AudioBeatModel.NONE

    fun sampleBeats(beatModel: AudioBeatModel) {
        viewModelScope.launch {
            try {
                when (beatModel) {
                    BEAT_MODEL_I, BEAT_MODEL_II -> {
                        val slot = nleEditorContext.selectedTrackSlot ?: return@launch
                        // When the mode extra is already present, no sampling runs and only the
                        // mode changes.
                        if (slot.hasExtra("kDVEAutoBeatsPointModeKey")) {
                            switchBeatModel(slot, beatModel)
                        } else {
                            // Show the loading state only if sampling takes longer than 300 ms
                            val job = launch {
                                delay(300)
                                loadingState.value = LoadingState.Loading
                            }
                            val audioFile = slot.mainSegment.resource.resourceFile

                            // Blocks the coroutine until the auto beats of the track's resource
                            // file are computed. A failure here ends in the catch block below.
                            val result = audioManager.getAutoAudioBeats(audioFile)
                            AudioBeatsHelper.saveAudioBeats(slot, beatModel, result)
                            initAudioBeats()
                            // Stops the delayed Loading job. If sampling finished within 300 ms,
                            // Loading is never shown and cannot overwrite the Success that
                            // follows.
                            job.cancel()

                            loadingState.value = LoadingState.Success(allBeats)
                        }
                    }
                    else -> {}
                }
            } catch (e: Exception) {
                DLog.e(TAG, "sampleBeats:", e)
                // Cancels the pending loading job so that Loading cannot replace the Failed state
                // set next.
                coroutineContext.cancelChildren()
                loadingState.value = LoadingState.Failed(e)
            }
        }
    }

    private fun switchBeatModel(slot: NLETrackSlot, beatModel: AudioBeatModel) {
        slot.setExtra("kDVEAutoBeatsPointModeKey", beatModel.value)
        dispatchBeatsChanged()
    }

    /**
     * Clears only the auto beats, on the slot and in memory. Manual beats remain in the
     * republished set.
     */
    fun clearAutoBeats() {
        nleEditorContext.selectedTrackSlot?.let { slot ->
            AudioBeatsHelper.clearAudioBeat(slot)
            autoIBeats.clear()
            autoIIBeats.clear()
            dispatchBeatsChanged()
        }
    }

    /**
     * Looks in the manual list first and removes from the current mode's auto list only when the
     * position is not manual. The slot itself is untouched until saveBeatsData.
     */
    fun removeBeat(position: Long) {
        if (!manualBeats.remove(position)) {
            when (getCurAudioBeatModel()) {
                BEAT_MODEL_I -> autoIBeats.remove(position)
                BEAT_MODEL_II -> autoIIBeats.remove(position)
                else -> {}
            }
        }
        allBeats.remove(position)
        beatsChanged = true
        _curBeatsStateLiveData.setValue(AudioBeatsState(getCurAudioBeatModel(), allBeats))
    }

    /**
     * Added beats always count as manual. Adding an existing position puts a second entry in
     * manualBeats, while allBeats still holds it once.
     */
    fun addBeat(position: Long) {
        manualBeats.add(position)
        allBeats.add(position)
        beatsChanged = true
        _curBeatsStateLiveData.setValue(AudioBeatsState(getCurAudioBeatModel(), allBeats))
    }

    /**
     * If no slot is selected, nothing is written and the dirty flag stays set.
     */
    fun saveBeatsData() {
        if (beatsChanged) {
            val slot = nleEditorContext.selectedTrackSlot ?: return
            AudioBeatsHelper.refreshBeatsExtra(slot, manualBeats, autoIBeats, autoIIBeats)
            beatsChanged = false
        }
    }

    /**
     * The model is read when the state is built, and beats is the shared live set, not a snapshot.
     */
    data class AudioBeatsState(
        val model: AudioBeatModel,
        val beats: LinkedHashSet<Long>
    )
}
