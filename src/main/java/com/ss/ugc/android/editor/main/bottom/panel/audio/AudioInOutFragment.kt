/*
 * Edits the selected audio's fade in and fade out with two sliders, whose values are tenths of a
 * second. Nothing is applied while dragging. Releasing either slider sends both fades, then both
 * sliders are re-read from the slot, and undo or redo re-reads them the same way.
 */
package com.ss.ugc.android.editor.main.bottom.panel.audio

import android.os.Bundle
import android.view.View
import com.ss.ugc.android.editor.base.theme.resourcepanel.BottomBarConfig
import com.ss.ugc.android.editor.base.view.CircleSeekBar
import com.ss.ugc.android.editor.base.view.OnSliderChangeListener
import com.ss.ugc.android.editor.components.base.CKPanelFragment
import com.ss.ugc.android.editor.components.base.panel.INLEOperation
import com.ss.ugc.android.editor.components.base.panel.NLEOperationAdapter
import com.ss.ugc.android.editor.main.R

/**
 * Fade in and fade out of the selected audio: each slider gives tenths of a second, 0 to 10 s.
 */
class AudioInOutFragment : CKPanelFragment<AudioViewModel>() {

    override fun getCoreLayoutId() = R.layout.btm_panel_audio_in_out

    override fun provideEditorViewModel(): AudioViewModel = AudioViewModel.get(requireActivity())

    /**
     * Both bars are nullable lookups that return null once the view is gone.
     */
    private val fadeIn get() = view?.findViewById<CircleSeekBar>(R.id.fade_in_bar)
    private val fadeOut get() = view?.findViewById<CircleSeekBar>(R.id.fade_out_bar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bottomBar.init(BottomBarConfig(getString(R.string.ck_fade), confirmListener = this::onConfirmClick))
        listOf(fadeIn, fadeOut).forEach { bar ->
            bar?.setRange(0, 100)
            bar?.setOnSliderChangeListener(object : OnSliderChangeListener {
                override fun onChange(value: Int) {}

                override fun onFreeze(value: Int) {
                    // Both current positions are sent together whichever slider moved.
                    viewModel.updateFade(toMicros(fadeIn?.currPosition ?: 0), toMicros(fadeOut?.currPosition ?: 0))
                    // The view model clamps each fade to the clip's length, so re-reading shows
                    // the stored value: 8.0 s on a 5 s clip shows 5.0 s.
                    showFades()
                }

                override fun getShowText(value: Int): String = String.format("%.1fs", value / 10f)
            })
        }
        showFades()
    }

    /**
     * 25 tenths gives 2 500 000 µs, which is 2.5 s.
     */
    private fun toMicros(tenths: Int) = tenths * 100_000L

    private fun showFades() {
        val (fadeInLength, fadeOutLength) = viewModel.fades()
        // Integer division truncates: 2 550 000 µs shows as 25, which is 2.5 s.
        fadeIn?.setCurrPosition((fadeInLength / 100_000L).toInt())
        fadeOut?.setCurrPosition((fadeOutLength / 100_000L).toInt())
    }

    override fun getNleOperation(): INLEOperation? = object : NLEOperationAdapter() {
        override fun onUndoRedoUpdate() = showFades()
    }
}
