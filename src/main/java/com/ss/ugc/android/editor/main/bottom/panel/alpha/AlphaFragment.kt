/*
 * Shows an opacity panel whose circular slider maps positions 0–100 to an alpha of 0.0–1.0 on the
 * view model. Dragging sends live changes, and releasing the slider finalises the change. The
 * slider is resynced from `saveAlphaIntensity` after alpha updates, keyframe updates and
 * undo/redo, so it always reflects the stored value.
 */
package com.ss.ugc.android.editor.main.bottom.panel.alpha

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.ss.ugc.android.editor.base.theme.resourcepanel.BottomBarConfig
import com.ss.ugc.android.editor.base.view.CircleSeekBar
import com.ss.ugc.android.editor.base.view.OnSliderChangeListener
import com.ss.ugc.android.editor.bottom.viewmodel.CutViewModel
import com.ss.ugc.android.editor.components.base.CKPanelFragment
import com.ss.ugc.android.editor.components.base.panel.INLEOperation
import com.ss.ugc.android.editor.components.base.panel.NLEOperationAdapter
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.main.R

/**
 * 不透明度
 */
class AlphaFragment : CKPanelFragment<CutViewModel>() {
    companion object {
        const val TAG = "AlphaFragment"
    }

    override fun getCoreLayoutId() = R.layout.btm_panel_alpha

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // The stored intensity is a fraction, so it is scaled to the slider's 0–100 range, and
        // `toInt` truncates: an intensity of 0.357 becomes 35.7 and then position 35.
        val percentage = viewModel.saveAlphaIntensity * 100
        this.view?.findViewById<CircleSeekBar>(R.id.alpha)?.setCurrPosition(percentage.toInt())
        this.view?.findViewById<CircleSeekBar>(R.id.alpha)?.setOnSliderChangeListener(object : OnSliderChangeListener {
            // Fires while dragging, so it applies the alpha at COMMIT level; dividing by `100f`
            // keeps the value fractional, turning 42 into 0.42.
            override fun onChange(value: Int) {
                viewModel.changeAlpha(value / 100f, CommitLevel.COMMIT)
            }

            // On release the same value is sent again at DONE level, which closes out the edit.
            override fun onFreeze(value: Int) {
                viewModel.changeAlpha(value / 100f, CommitLevel.DONE)
            }

            override fun getShowText(value: Int): String = "$value%"
        })

        // Alpha or keyframe changes made elsewhere only update the view model, so without these
        // observers the slider would show a stale position.
        viewModel.alphaUpdate.observe(viewLifecycleOwner) {
            this.view?.findViewById<CircleSeekBar>(R.id.alpha)
                ?.setCurrPosition((viewModel.saveAlphaIntensity * 100).toInt())
        }

        viewModel.nleEditorContext.keyframeUpdateEvent.observe(viewLifecycleOwner) {
            this.view?.findViewById<CircleSeekBar>(R.id.alpha)
                ?.setCurrPosition((viewModel.saveAlphaIntensity * 100).toInt())
        }
    }

    private fun initView() {
        val title: String = getString(R.string.ck_opacity)
        bottomBar.init(
            BottomBarConfig(title, confirmListener = this@AlphaFragment::onConfirmClick)
        )

        // A `slidingBarColor` of 0 means no colour is configured, so the panel falls back to
        // `primary_500`. The chosen value is used as a colour resource id.
        val seekBarLineColor =
            if (optPanelConfigure.slidingBarColor != 0) optPanelConfigure.slidingBarColor else R.color.primary_500
        activity?.let {
            val progressColor = ContextCompat.getColor(it, seekBarLineColor)
            view?.findViewById<CircleSeekBar>(R.id.alpha)!!.setProcessLineColor(progressColor)
        }

    }

    override fun getNleOperation(): INLEOperation? = object : NLEOperationAdapter() {

        // Undo or redo can change the stored alpha without going through the slider, so the
        // position is re-read here.
        override fun onUndoRedoUpdate() {
            view?.findViewById<CircleSeekBar>(R.id.alpha)?.setCurrPosition((viewModel.saveAlphaIntensity * 100).toInt())
        }
    }

    override fun provideEditorViewModel(): CutViewModel =
        CutViewModel.get(requireActivity())
}
