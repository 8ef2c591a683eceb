/*
 * Lets the user preview voice effects for recognized text and, when the panel closes, saves the
 * synthesized audio and adds it to the track. The voice list is read from the assets file
 * voice.json into SoundEffectAdapter. A tap starts reading through TTSViewModel, and
 * readingListener turns the engine's states into loading and selected marks on the list. On pop
 * with a non-zero selection, the code checks the network, may ask about associated audio slots,
 * then calls saveAudio. saveAudioListener drives the progress dialog and, on success, adds the
 * audio and closes the panel through realPop.
 */
package com.ss.ugc.android.editor.components.recognize.sound

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.ugc.android.editor.base.fragment.BasePanelFragment
import com.ss.ugc.android.editor.base.monitior.ReportUtils
import com.ss.ugc.android.editor.base.utils.runOnUiThread
import com.ss.ugc.android.editor.base.view.CircleSeekBar
import com.ss.ugc.android.editor.base.view.OnSliderChangeListener
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.recognize.EngineStatus
import com.ss.ugc.android.editor.components.recognize.TTSViewModel
import com.ss.ugc.android.editor.components.recognize.TextToAudioReadingListener
import com.ss.ugc.android.editor.components.recognize.TextToAudioSavingListener
import com.ss.ugc.android.editor.components.recognize.bean.SoundVoiceBean
import com.ss.ugc.android.editor.components.recognize.view.DownloadAudioProgressDialog
import com.ss.ugc.android.editor.components.recognize.view.TextToAudioTipsDialog
import com.ss.ugc.android.editor.core.utils.GsonUtil
import com.ss.ugc.android.editor.core.utils.Toaster
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory
import com.volcengine.ck.logkit.LogKit
import com.volcengine.ckbase.utils.FileUtils
import com.volcengine.ckbase.utils.NetUtils

class SoundEffectsFragment : BasePanelFragment() {

    private val viewModel by lazy {
        EditViewModelFactory.viewModelProvider(requireActivity())[TTSViewModel::class.java]
    }
    private lateinit var contentListView: RecyclerView
    private lateinit var volumeSeekbar: CircleSeekBar
    private lateinit var tvTipsLabel: TextView
    /**
     * The setter acts only on a real change, so the volume UI is redrawn once per new selection. A
     * value of 0 means nothing is selected, both here and in pop.
     */
    private var currentReadPosition = 0
        set(value) {
            if (value != field) {
                field = value
                changedVolumeSeekBarUI()
            }
        }
    /**
     * The last state reported by readingListener; the item-click handler reads it to ignore taps
     * while the engine is busy.
     */
    private var currentReadingState = EngineStatus.NONE
    /**
     * Set by the first adapter callback so that the next END event clears the adapter; it is reset
     * after one use.
     */
    private var isClear = false

    private lateinit var recognizeSoundAdapter: SoundEffectAdapter

    /**
     * Cancelling stops the engine without a listener and closes the panel directly.
     * saveAudioListener checks isCanceled so that late END or ERROR events are dropped.
     */
    private val progressDialog: DownloadAudioProgressDialog by lazy {
        DownloadAudioProgressDialog(requireActivity()).apply {
            setMessage(requireContext().getString(R.string.ck_recognize_sound_download_audio))
            setOnCancelListener {
                LogKit.i(TAG, "dialog cancel")
                viewModel.postStopCommand(null)
                realPop()
            }
        }
    }

    private val textToAudioTipsDialog: TextToAudioTipsDialog by lazy {
        TextToAudioTipsDialog(requireActivity())
    }

    /**
     * Each state is handed to the UI thread before the adapter or toasts are touched.
     */
    private val readingListener = object : TextToAudioReadingListener {
        override fun stateChanged(currentState: EngineStatus,) {
            this@SoundEffectsFragment.currentReadingState = currentState
            LogKit.d(TAG, "readingListener: currentState:$currentState")
            when(currentState) {
                EngineStatus.START -> {
                    runOnUiThread {
                        recognizeSoundAdapter.setItemLoading(currentReadPosition,true)
                    }
                }
                EngineStatus.PLAYING -> {
                    runOnUiThread {
                        recognizeSoundAdapter.setItemSelected(currentReadPosition)
                    }
                }
                EngineStatus.END -> {
                    runOnUiThread {
                        if (isClear) {
                            recognizeSoundAdapter.clear()
                            isClear = false
                        }
                    }
                }
                EngineStatus.ERROR -> {
                    runOnUiThread {
                        recognizeSoundAdapter.setItemLoading(currentReadPosition,false)
                        Toaster.show(R.string.ck_recognize_failed)
                    }
                }
                else -> {}
            }
        }
    }

    private val saveAudioListener = object : TextToAudioSavingListener {
        override fun stateChanged(currentState: EngineStatus, isSuccess: Boolean, filePath: String) {
            when (currentState) {
                EngineStatus.START -> {
                    runOnUiThread {
                        progressDialog.show()
                    }
                }
                EngineStatus.END -> {
                    runOnUiThread {
                        LogKit.i(TAG,"progressDialog.isCanceled():${progressDialog.isCanceled()}")
                        if (progressDialog.isCanceled()){
                            return@runOnUiThread
                        }
                        if (isSuccess){
                            LogKit.i(TAG,"addAudioToTrack")
                            // The !! requires textRecognizeData to hold a value by the time saving
                            // ends.
                            viewModel.addAudioToTrack(viewModel.textRecognizeData.value!!.content,filePath)
                            progressDialog.dismiss()
                            Toaster.show(R.string.ck_recognize_sound_add_success)
                            ReportUtils.doReport("RESOURCE_USAGE", mapOf("uriFlag" to 10003))
                            realPop()
                        }else{
                            Toaster.show(R.string.ck_recognize_sound_download_audio_error)
                            progressDialog.dismiss()
                        }
                    }
                }
                EngineStatus.ERROR -> {
                    runOnUiThread {
                        if (progressDialog.isCanceled()){
                            return@runOnUiThread
                        }
                        Toaster.show(R.string.ck_recognize_sound_download_audio_error)
                        progressDialog.dismiss()
                    }
                }
                else -> {}
            }
        }
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.editor_component_recognize_sound_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.initObserver()

        setPanelName(requireActivity().getString(R.string.ck_recognize_sound_effect))
        contentListView = view.findViewById(R.id.recognize_sound_list_view)
        volumeSeekbar = view.findViewById(R.id.volume)
        tvTipsLabel = view.findViewById(R.id.tv_tips_label)
        // The range is 10..300 with a default of 150. Positions are integer-divided by 10 before
        // they reach the engine, so 150 becomes 15 and 155 also becomes 15.
        volumeSeekbar.defaultPosition = 150
        volumeSeekbar.setRange(10,300)
        volumeSeekbar.currPosition = viewModel.lastVolume
        // Needed because the setter of currentReadPosition does not fire while the value stays at
        // its initial 0.
        changedVolumeSeekBarUI()
        // If parsing yields null or no list, the adapter gets an empty list.
        val data = GsonUtil.fromJson(FileUtils.readJsonFromAssets(requireContext(),"voice.json"),SoundVoiceBean::class.java)
        recognizeSoundAdapter = SoundEffectAdapter(data?.resource?.list ?: emptyList(),
            {
                isClear = true
                currentReadPosition = 0
                viewModel.postStopCommand(readingListener)
            },
            { soundVoice,position ->
                if (currentReadingState.value in EngineStatus.NONE.value+1 until EngineStatus.PLAYING.value){
                    return@SoundEffectAdapter
                }
                // Stops the current playback before the new voice starts. The null listener means
                // the stop reports no states here.
                if (currentReadingState == EngineStatus.PLAYING) {
                    viewModel.postStopCommand(null)
                }
                // Assigned before startReading so that the START and PLAYING callbacks mark the
                // newly tapped item.
                currentReadPosition = position
                viewModel.startReading(soundVoice,volumeSeekbar.currPosition / 10, readingListener)
            })
        contentListView.apply {
            setHasFixedSize(true)
            adapter = recognizeSoundAdapter
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(SoundItemDecoration())
        }
        volumeSeekbar.setOnSliderChangeListener(object : OnSliderChangeListener {
            override fun onChange(currPosition: Int) {}
            // Volume is applied only when the slider is released, not on every onChange. Storing
            // it in lastVolume restores it the next time the panel opens.
            override fun onFreeze(currPosition: Int) {
                viewModel.lastVolume = currPosition
                viewModel.adjustVolume(currPosition / 10,readingListener)
            }
        })
    }

    private fun changedVolumeSeekBarUI() {
        if (currentReadPosition == 0) {
            volumeSeekbar.visibility = View.GONE
            tvTipsLabel.text = getString(R.string.ck_recognize_sound_effect_select_tips)
        } else {
            volumeSeekbar.visibility = View.VISIBLE
            tvTipsLabel.text = getString(R.string.ck_editor_text_tts_selectTone)
        }
    }

    /**
     * With a selection, closing the panel triggers a save instead of closing at once. The panel
     * actually closes only through realPop, after a successful add or a cancel.
     */
    override fun pop() {
        if (currentReadPosition == 0) {
            super.pop()
            return
        }
        if (!NetUtils.isNetworkAvailable(requireActivity())){
            //网络状态不好
            Toaster.show(R.string.ck_network_error_click_retry)
            return
        }
        val associtedAudioSlot = viewModel.getAssocitedAudioSlot()
        if (associtedAudioSlot.isNotEmpty()){
            // saveAudio runs whether or not the user confirms; only the deletion of the associated
            // slots depends on the answer.
            textToAudioTipsDialog.setConfirmAction() {
                if (it){
                    //用户确认后删除关联的音频
                    viewModel.deleteAssociatedAudioTrackSlot(associtedAudioSlot)
                }
                viewModel.saveAudio(saveAudioListener)
            }
            textToAudioTipsDialog.show()
        } else {
            viewModel.saveAudio(saveAudioListener)
        }
    }

    /**
     * Calls the base pop directly, skipping the save flow in the overridden pop.
     */
    fun realPop() {
        super.pop()
    }

    companion object {
        const val TAG = "SoundEffectsFragment"
    }
}
