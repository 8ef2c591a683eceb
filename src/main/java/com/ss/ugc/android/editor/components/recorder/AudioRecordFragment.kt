/*
 * Hosts the audio-recording panel and links AudioRecordButton to AudioRecordViewModel. A press on
 * the button runs startRecord() in the callback. That blocks other touches with an overlay, hides
 * the panel buttons and starts the view model's recording once RECORD_AUDIO is granted. Stopping
 * builds a clip name and passes it to viewModel.stopRecord(). In onStop(), any recording still
 * running is stopped through the button before viewModel.quitRecord() runs.
 */
package com.ss.ugc.android.editor.components.recorder

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.ss.ugc.android.editor.base.fragment.BaseUndoRedoFragment
import com.ss.ugc.android.editor.base.monitior.ReportUtils
import com.ss.ugc.android.editor.base.theme.ThemeStore
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.core.utils.LiveDataBus
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory
import com.volcengine.ckbase.permission.PermissionUtil
import com.volcengine.ckbase.permission.RequestPermissionBuilder

class AudioRecordFragment : BaseUndoRedoFragment<AudioRecordViewModel>() {

    /**
     * Assigned in onViewCreated(); quiteRecord() reads it from onStop(), so that path must not run
     * before the view exists.
     */
    private lateinit var hbAudioRecord: AudioRecordButton

    override fun provideEditorViewModel(): AudioRecordViewModel {
        return EditViewModelFactory.viewModelProvider(requireActivity()).get(AudioRecordViewModel::class.java)
    }

    override fun getContentViewLayoutId() = R.layout.editor_component_sound_record_panel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPanelName(getString(R.string.ck_record_audio))
        showPanelBtn()
        hbAudioRecord = view.findViewById(R.id.hbAudioRecord)
        setResetClickListener {
            viewModel.removeRecordSlots()
        }
        hbAudioRecord.setRecordColor(ThemeStore.globalUIConfig.themeColorRes)
        hbAudioRecord.setCallback(object : AudioRecordButton.Callback {
            override fun startRecord() {
                // A tap on the overlay stops recording through the button, so it runs the same
                // stopRecord() path as a second button press.
                showTouchOverlay(true, {
                    hbAudioRecord.performStopRecording()
                })
                view.findViewById<TextView>(R.id.tv_record_tip).text = getString(R.string.ck_recoding)
                hidePanelBtn()
                record()
                // If recordState does not report recording right after record(), for instance when
                // only a permission request was made, performClick() reaches the button's stop
                // branch. The button already counts itself as recording, so this undoes the start.
                if (viewModel.recordState.value?.isRecording != true) {
                    hbAudioRecord.performClick()
                }
            }

            override fun stopRecord() {
                showTouchOverlay(false, null)
                view.findViewById<TextView>(R.id.tv_record_tip).text = getString(R.string.ck_editor_record_tapToRecord)
                // Names the clip by appending the next index to the localized label: with 2
                // existing recordings the name ends in 3.
                val count = viewModel.nleEditorContext.editor.getAudioRecordCount(getString(R.string.ck_record_audio)) + 1
                val audioFile = getString(R.string.ck_record_audio) + count.toString()
                viewModel.stopRecord(
                    audioFile
                )
                ReportUtils.doReport("video_edit_dub_click", mutableMapOf())
                showPanelBtn()
            }
        })
    }

    override fun onUpdateUI() {
        // do nothing
    }

    override fun onResume() {
        super.onResume()
        // postValue delivers on the main thread later; onStop() posts false to undo this.
        LiveDataBus.getInstance().with("compress_sub_track_group", Boolean::class.java).postValue(true)
    }

    override fun onStop() {
        super.onStop()
        LiveDataBus.getInstance().with("compress_sub_track_group", Boolean::class.java).postValue(false)
        quiteRecord()
    }

    fun quiteRecord() {
        // Ends a recording in progress through the button, which runs stopRecord() in the button callback.
        if (hbAudioRecord.recording) {
            hbAudioRecord.performStopRecording()
        }
        viewModel.quitRecord()
    }

    private fun record() {
        activity?.let {
            if (!PermissionUtil.hasPermission(it, listOf(Manifest.permission.RECORD_AUDIO).toTypedArray())) {
                RequestPermissionBuilder(it, listOf(Manifest.permission.RECORD_AUDIO)).request()
            } else {
                viewModel.startRecord()
            }
        }
    }

    fun showPanelBtn() {
        showIvPanelClose()
        showIvPanelReset(true, false, R.drawable.ic_undo)
    }

    fun hidePanelBtn() {
        hideIvPanelClose()
        hideIvPanelReset()
    }
}
