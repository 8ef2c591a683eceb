/*
 * Works as an intent and state loop. The slider and the tone checkbox dispatch intents to
 * NormalSpeedViewModel, and the observer draws every emitted state into both controls. The
 * observer calls changeSpeed only when state.neeDone is true and the user has acted in this view.
 */
package com.ss.ugc.android.editor.main.bottom.panel.speed

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import com.ss.ugc.android.editor.base.theme.resourcepanel.BottomBarConfig
import com.ss.ugc.android.editor.base.view.CircleSeekBar
import com.ss.ugc.android.editor.base.view.OnSliderChangeListener
import com.ss.ugc.android.editor.components.base.CKPanelFragment
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory
import com.ss.ugc.android.editor.main.R

/**
 * The selected clip's speed, 0.1x to 10x in tenths, and whether its tone is kept; each user change
 * goes through NormalSpeedViewModel's intents and is applied when its state says so.
 */
class SpeedNormalFragment : CKPanelFragment<NormalSpeedViewModel>() {

    /** States from before the user changed anything here are shown, never applied. */
    private var userChanged = false

    private val seekBar: CircleSeekBar get() = requireView().findViewById(R.id.speed_seek_bar)
    private val keepTone: CheckBox get() = requireView().findViewById(R.id.speed_keep_tone)

    override fun getCoreLayoutId() = R.layout.btm_panel_speed_normal

    override fun provideEditorViewModel(): NormalSpeedViewModel =
        EditViewModelFactory.viewModelProvider(requireActivity()).get(NormalSpeedViewModel::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bottomBar.init(BottomBarConfig(title = getString(R.string.ck_normal_speed), onConfirmClick = { onConfirmClick() }))
        // Values are tenths of a speed: 1 is 0.1x and 100 is 10x.
        seekBar.setRange(1, 100)
        seekBar.setOnSliderChangeListener(object : OnSliderChangeListener {
            override fun onChange(value: Int) {}

            // Only the release sends a speed; for example, 25 becomes SpeedSelected(2.5).
            override fun onFreeze(value: Int) = dispatch(NormalSpeedIntent.SpeedSelected(value / 10f))

            override fun getShowText(value: Int): String = "${value / 10f}x"
        })
        // The box shows whatever keepTone the next observed state carries.
        keepTone.setOnClickListener { dispatch(NormalSpeedIntent.ToneIconClicked) }
        viewModel.updateCurrentSpeed()
        viewModel.normalSpeedViewState.observe(viewLifecycleOwner) { state ->
            seekBar.currPosition = Math.round(state.currentSpeed * 10)
            keepTone.isChecked = state.keepTone
            // The userChanged guard keeps states emitted before any user action, such as the
            // initial load, from being applied back to the clip.
            if (state.neeDone && userChanged) viewModel.changeSpeed(state.currentSpeed, state.keepTone)
        }
    }

    private fun dispatch(intent: NormalSpeedIntent) {
        // Set before dispatching, so the state this intent produces is already allowed to apply.
        userChanged = true
        viewModel.dispatch(intent)
    }
}
