/*
 * Shows a circular volume slider tied to the CutViewModel. The slider works in hundredths:
 * saveVolumeIntensity is multiplied by 100 for display, and a released position is divided by 100
 * before changeVolume. Volume updates, keyframe changes, seeks and undo/redo all re-read
 * saveVolumeIntensity to move the slider. The three observers skip this while a drag is in
 * progress, which onFreeze ends.
 */
package com.ss.ugc.android.editor.main.bottom.panel.volume

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.ss.ugc.android.editor.base.theme.resourcepanel.BottomBarConfig
import com.ss.ugc.android.editor.base.view.OnSliderChangeListener
import com.ss.ugc.android.editor.bottom.viewmodel.CutViewModel
import com.ss.ugc.android.editor.components.base.CKPanelFragment
import com.ss.ugc.android.editor.components.base.panel.INLEOperation
import com.ss.ugc.android.editor.components.base.panel.NLEOperationAdapter
import com.ss.ugc.android.editor.main.R
import com.ss.ugc.android.editor.base.view.CircleSeekBar

class VolumeFragment : CKPanelFragment<CutViewModel>() {
    override fun getCoreLayoutId() = R.layout.btm_panel_volume

    /**
     * The view is looked up on each access, so this works only while the fragment's view exists.
     */
    private val volume: CircleSeekBar
        get() = requireView().findViewById(R.id.volume)

    // While the user drags the slider, external volume updates must not move it
    private var isUserSliding: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs first so the 0..200 range is set before the first position is applied.
        initView()
        // For example, an intensity of 1.0 gives position 100, the middle of the range.
        val volumeIntensity = viewModel.saveVolumeIntensity * 100
        volume?.setCurrPosition(volumeIntensity.toInt())
        volume?.setOnSliderChangeListener(object : OnSliderChangeListener {
            override fun onChange(position: Int) {
                if (!isUserSliding) {
                    isUserSliding = true
                }
                volume?.setCurrPosition(position)
            }

            override fun onFreeze(position: Int) {
                // The model is written only on release; position 150 becomes 1.5.
                viewModel.changeVolume(position.toFloat() / 100)
                isUserSliding = false
            }
        })
        viewModel.volumeUpdate.observe(viewLifecycleOwner, Observer {
            if (isUserSliding) return@Observer
            volume?.setCurrPosition((viewModel.saveVolumeIntensity * 100).toInt())
        })

        viewModel.volumeKeyframe.observe(viewLifecycleOwner, Observer {
            if (isUserSliding) return@Observer
            volume?.setCurrPosition((viewModel.saveVolumeIntensity * 100).toInt())
        })

        viewModel.seekVideoPositionEvent.observe(viewLifecycleOwner, Observer {
            if (isUserSliding) return@Observer
            // With no selected track, or with the main track selected, a seek leaves the slider
            // unchanged.
            val track = viewModel.nleEditorContext.selectedTrack ?: return@Observer
            if (!track.mainTrack) {
                volume?.setCurrPosition((viewModel.saveVolumeIntensity * 100).toInt())
            }
        })
    }

    private fun initView() {
        bottomBar.init(BottomBarConfig(
            title = getString(R.string.ck_volume),
            onConfirmClick = {
                onConfirmClick()
            }
        ))
        val processResId = optPanelConfigure.slidingBarColor
        // A configured color of 0 means none was set, so the theme color is used.
        val processColor = if (processResId != 0) processResId else R.color.ck_editor_theme_color

        activity?.let {
            val procColor = ContextCompat.getColor(it, processColor)
            volume?.setProcessLineColor(procColor)
        }
        volume?.setRange(0, 200)
    }

    override fun getNleOperation(): INLEOperation {
        return object : NLEOperationAdapter() {
            override fun onUndoRedoUpdate() {
                // Unlike the observers, this refresh runs even during a drag.
                volume?.setCurrPosition((viewModel.saveVolumeIntensity * 100).toInt())
            }
        }
    }

    override fun provideEditorViewModel(): CutViewModel = CutViewModel.get(requireActivity())
}
