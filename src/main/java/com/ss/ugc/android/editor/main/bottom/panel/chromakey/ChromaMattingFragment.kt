/*
 * Runs the chroma key panel, pausing playback as it opens. Three tab rows switch the view model
 * between color picker, intensity and shadow modes. Each mode change sets which tabs are selected
 * and enabled and which of the two circular sliders is shown. Slider moves go to
 * updateChromaMatting as fractions, and the view model's stored values move the sliders back. The
 * view model's show() is called after all listeners and observers are set up, and its hide() is
 * called when the fragment is destroyed.
 */
package com.ss.ugc.android.editor.main.bottom.panel.chromakey

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.ss.ugc.android.editor.base.fragment.BaseUndoRedoFragment
import com.ss.ugc.android.editor.base.theme.ThemeStore
import com.ss.ugc.android.editor.base.view.CircleSeekBar
import com.ss.ugc.android.editor.base.view.OnSliderChangeListener
import com.ss.ugc.android.editor.core.utils.LiveDataBus
import com.ss.ugc.android.editor.core.utils.clickWithTrigger
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory
import com.ss.ugc.android.editor.main.R

/**
 * [ChromaMattingFragment] used for chromaKey panel
 */
internal class ChromaMattingFragment : BaseUndoRedoFragment<ChromaMattingViewModel>() {
    /**
     * Reset label. updateUI enables it whenever the intensity or shadow tab is enabled.
     */
    private var resetTv: View? = null

    override fun provideEditorViewModel(): ChromaMattingViewModel =
        EditViewModelFactory.viewModelProvider(this).get(ChromaMattingViewModel::class.java)

    override fun getContentViewLayoutId(): Int = R.layout.btm_panel_chroma_key

    /**
     * init and initAction look up widgets through view with !!, so they must run after
     * super.onViewCreated has attached the layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.nleEditorContext.player.pause()
        init()
        initAction()
        initResetContainer(view)
        initObserve()
        viewModel.show()
    }

    private fun init() {
        // A slidingBarColor of 0 counts as unset and falls back to R.color.primary_500. Any other
        // value also goes to ContextCompat.getColor, so it must be a color resource id, not a
        // packed ARGB value.
        val color = ThemeStore.optPanelViewConfig.run {
            if (slidingBarColor == 0) R.color.primary_500 else slidingBarColor
        }
        // The !! throws at once if the panel layout lacks either slider.
        view?.findViewById<CircleSeekBar>(R.id.chromaIntensitySeekBar)!!
            .setProcessLineColor(ContextCompat.getColor(requireContext(), color))
        view?.findViewById<CircleSeekBar>(R.id.chromaShadowSeekBar)!!
            .setProcessLineColor(ContextCompat.getColor(requireContext(), color))
        setPanelName(getString(R.string.ck_chroma_keying))
    }

    private fun initResetContainer(view: View) {
        // The panel uses the text reset button, so the icon variant is hidden.
        view.findViewById<View>(R.id.reset_container)?.visibility = View.VISIBLE
        view.findViewById<View>(R.id.iv_panel_reset)?.visibility = View.GONE
        resetTv = view.findViewById(R.id.tv_reset)
        resetTv?.setOnClickListener {
            viewModel.switchToInit()
        }
    }

    private fun initObserve() {
        // Status 1 or 3 on the "key_mainViewModel" bus channel closes the panel. Any other value,
        // including null, is ignored.
        LiveDataBus.getInstance().with("key_mainViewModel", Int::class.java)
            .observe(
                viewLifecycleOwner
            ) { status: Int? ->
                if (status == 1 || status == 3) {
                    closeFragment()
                }
            }
        // These observers are bound to viewLifecycleOwner; each callback reaches widgets through
        // view?. and does nothing once the view is null.
        viewModel.chromaMode.observe(viewLifecycleOwner) { mode ->
            when (mode) {
                // Null is handled like NONE. Only the color picker tab is selected, the intensity
                // and shadow tabs and reset are disabled, and both sliders are hidden.
                null, ChromaMattingViewModel.ChromaMode.NONE -> {
                    updateUI(true, false, false, false, false)
                    view?.findViewById<CircleSeekBar>(R.id.chromaIntensitySeekBar)?.visibility =
                        View.INVISIBLE
                    view?.findViewById<CircleSeekBar>(R.id.chromaShadowSeekBar)?.visibility =
                        View.INVISIBLE
                }

                // After a color is picked, the intensity and shadow tabs become enabled but
                // unselected, and no slider is shown yet.
                ChromaMattingViewModel.ChromaMode.COLOR_PICKER -> {
                    updateUI(true, false, false, true, true)
                    view?.findViewById<CircleSeekBar>(R.id.chromaIntensitySeekBar)?.visibility =
                        View.INVISIBLE
                    view?.findViewById<CircleSeekBar>(R.id.chromaShadowSeekBar)?.visibility =
                        View.INVISIBLE
                }

                // Exactly one slider is visible, matching the selected tab. INVISIBLE rather than
                // GONE keeps both sliders' layout space reserved.
                ChromaMattingViewModel.ChromaMode.IDENTITY -> {
                    updateUI(false, true, false, true, true)
                    view?.findViewById<CircleSeekBar>(R.id.chromaIntensitySeekBar)?.visibility =
                        View.VISIBLE
                    view?.findViewById<CircleSeekBar>(R.id.chromaShadowSeekBar)?.visibility =
                        View.INVISIBLE
                }

                ChromaMattingViewModel.ChromaMode.SHADOW -> {
                    updateUI(false, false, true, true, true)
                    view?.findViewById<CircleSeekBar>(R.id.chromaIntensitySeekBar)?.visibility =
                        View.INVISIBLE
                    view?.findViewById<CircleSeekBar>(R.id.chromaShadowSeekBar)?.visibility =
                        View.VISIBLE
                }

                else -> {}
            }
        }
        // These push the view model's values onto the sliders, for example after switchToInit or a
        // mode switch.
        viewModel.intensityValue.observe(viewLifecycleOwner) { value ->
            view?.findViewById<CircleSeekBar>(R.id.chromaIntensitySeekBar)?.setCurrPosition(value)
        }
        viewModel.shadowValue.observe(viewLifecycleOwner) { value ->
            view?.findViewById<CircleSeekBar>(R.id.chromaShadowSeekBar)?.setCurrPosition(value)
        }
    }

    private fun initAction() {
        view?.findViewById<LinearLayout>(R.id.llColorPicker)!!.setOnClickListener {
            viewModel.switchToColorPicker()
        }
        view?.findViewById<LinearLayout>(R.id.llIntensity)!!.setOnClickListener {
            viewModel.switchToIntensity()
        }
        view?.findViewById<LinearLayout>(R.id.llShadow)!!.setOnClickListener {
            viewModel.switchToShadow()
        }
        view?.findViewById<CircleSeekBar>(R.id.chromaIntensitySeekBar)!!.setOnSliderChangeListener(
            object :
                OnSliderChangeListener {
                override fun onChange(value: Int) {
                    // Slider positions are integers scaled to fractions, so position 50 sends
                    // intensity 0.5f. Only intensity is passed, so shadow is left to
                    // updateChromaMatting's own default.
                    viewModel.updateChromaMatting(intensity = value / 100f)
                }

                override fun onFreeze(value: Int) {
                }
            }
        )
        view?.findViewById<CircleSeekBar>(R.id.chromaShadowSeekBar)!!.setOnSliderChangeListener(
            object :
                OnSliderChangeListener {
                override fun onChange(value: Int) {
                    // Same scaling as intensity: position 30 sends shadow 0.3f.
                    viewModel.updateChromaMatting(shadow = value / 100f)
                }

                override fun onFreeze(value: Int) {
                }
            }
        )
    }

    override fun initView(view: View, inflater: LayoutInflater) {
        super.initView(view, inflater)
        // Closing the panel also rewinds playback to 0 and starts playing the current slot,
        // undoing the pause made in onViewCreated.
        view.findViewById<ImageView>(R.id.iv_panel_close).clickWithTrigger {
            closeFragment()
            viewModel.nleEditorContext.player.apply {
                seek(0)
                playCurrentSlot()
            }
        }
    }

    private fun updateUI(
        isColorPickerSelected: Boolean,
        isIntensitySelected: Boolean,
        isShadowSelected: Boolean,
        isIntensityEnable: Boolean,
        isShadowEnable: Boolean,
    ) {
        view?.findViewById<LinearLayout>(R.id.llColorPicker)?.isSelected = isColorPickerSelected
        view?.findViewById<LinearLayout>(R.id.llIntensity)?.isEnabled = isIntensityEnable
        view?.findViewById<LinearLayout>(R.id.llIntensity)?.isSelected = isIntensitySelected

        view?.findViewById<LinearLayout>(R.id.llShadow)?.isEnabled = isShadowEnable
        view?.findViewById<LinearLayout>(R.id.llShadow)?.isSelected = isShadowSelected

        // Reset is enabled when either adjustable tab is enabled, which is every mode except NONE
        // and null.
        resetTv?.isEnabled = isIntensityEnable || isShadowEnable
    }

    override fun onUpdateUI() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // hide() runs in onDestroy, not onDestroyView, so it is called once per fragment instance.
        viewModel.hide()
    }
}
