package com.ss.ugc.android.editor.main.bottom.panel.audio

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ss.ugc.android.editor.base.theme.resourcepanel.BottomBarConfig
import com.ss.ugc.android.editor.components.base.CKPanelFragment
import com.ss.ugc.android.editor.components.base.data.LoadingState
import com.ss.ugc.android.editor.core.utils.Toaster
import com.ss.ugc.android.editor.main.R
import com.ss.ugc.android.editor.track.control.AudioBeatModel
import java.util.concurrent.TimeUnit

/**
 * Beats of the selected audio: none, auto beats I or II (found from the file), and a manual beat
 * added at (or removed from) the play position; the beats are saved on the slot when the panel
 * is confirmed.
 */
class AudioBeatsFragmentPanel : CKPanelFragment<AudioViewModel>() {

    private val beatsViewModel by lazy { AudioBeatsViewModel.get(this) }

    override fun getCoreLayoutId() = R.layout.btm_panel_audio_beats

    override fun provideEditorViewModel(): AudioViewModel = AudioViewModel.get(requireActivity())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bottomBar.init(BottomBarConfig(getString(R.string.ck_panel_audio_beats), confirmListener = this::onConfirmClick))
        view.findViewById<View>(R.id.beats_none).setOnClickListener { beatsViewModel.clearAutoBeats() }
        view.findViewById<View>(R.id.beats_auto_1).setOnClickListener { beatsViewModel.sampleBeats(AudioBeatModel.BEAT_MODEL_I) }
        view.findViewById<View>(R.id.beats_auto_2).setOnClickListener { beatsViewModel.sampleBeats(AudioBeatModel.BEAT_MODEL_II) }
        view.findViewById<View>(R.id.beats_manual).setOnClickListener { toggleBeatAtPlayPosition() }
        beatsViewModel.curBeatStateLiveData.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.beats_info).text = getString(R.string.ck_beats_count, it.beats.size)
        }
        beatsViewModel.loadingState.observe(viewLifecycleOwner) {
            if (it is LoadingState.Failed) Toaster.show(getString(R.string.ck_beats_failed, it.exception.message))
        }
    }

    /**
     * The play position in the slot's file time, as the beats are kept; a beat already there is
     * removed.
     */
    private fun toggleBeatAtPlayPosition() {
        val slot = viewModel.audioSlot ?: return
        val segment = com.bytedance.ies.nle.editor_jni.NLESegmentAudio.dynamicCast(slot.mainSegment)
        val position = TimeUnit.MILLISECONDS.toMicros(editorContext.player.curPosition())
        if (position < slot.startTime || position > slot.endTime) return
        val beat = segment.timeClipStart + ((position - slot.startTime) * segment.absSpeed).toLong()
        val near = beatsViewModel.curBeatStateLiveData.value?.beats?.firstOrNull { Math.abs(it - beat) < 100_000L }
        if (near != null) beatsViewModel.removeBeat(near) else beatsViewModel.addBeat(beat)
    }

    override fun onConfirmClick() {
        beatsViewModel.saveBeatsData()
        super.onConfirmClick()
    }
}
