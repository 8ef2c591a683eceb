/*
 * Shows a bottom panel where the user picks a blend mode from a resource list and sets its
 * strength with a circular slider, sending both to BlendModeViewModel through
 * updateVideoTransform2. The slider holds an integer from 0 to MAX_VALUE, and that integer is
 * divided by MAX_VALUE to get the float intensity. Clicking an item or releasing the slider
 * commits with viewModel.onDone, while dragging only sends updates. Undo/redo and keyframe changes
 * copy viewModel.saveIntensity back into the slider, so the panel follows the model.
 */
package com.ss.ugc.android.editor.main.bottom.panel.videoeffect

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.ss.ugc.android.editor.base.resource.ResourceItem
import com.ss.ugc.android.editor.base.theme.resource.DownloadIconConfig
import com.ss.ugc.android.editor.base.theme.resource.FirstNullItemConfig
import com.ss.ugc.android.editor.base.theme.resource.ItemSelectorConfig
import com.ss.ugc.android.editor.base.theme.resource.ResourceImageConfig
import com.ss.ugc.android.editor.base.theme.resourcepanel.BottomBarConfig
import com.ss.ugc.android.editor.base.view.FuncItemDecoration
import com.ss.ugc.android.editor.base.view.OnSliderChangeListener
import com.ss.ugc.android.editor.components.base.CKPanelFragment
import com.ss.ugc.android.editor.components.base.panel.INLEOperation
import com.ss.ugc.android.editor.components.base.panel.NLEOperationAdapter
import com.ss.ugc.android.editor.components.base.resourceview.ResourceItemClickListener
import com.ss.ugc.android.editor.components.base.resourceview.ResourceViewConfig
import com.ss.ugc.android.editor.core.utils.DLog
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory
import com.ss.ugc.android.editor.main.R
import com.ss.ugc.android.editor.base.view.CircleSeekBar
import com.ss.ugc.android.editor.components.base.resourceview.ResourceListView
import kotlin.jvm.JvmStatic

class BlendModeFragment : CKPanelFragment<BlendModeViewModel>() {

    companion object {
        /**
         * Scale between slider position and intensity: a saveIntensity of 0.35 shows as position
         * 35, and dragging to 35 sends 0.35.
         */
        const val MAX_VALUE = 100

        @JvmStatic
        fun newInstance() = BlendModeFragment()
    }

    override fun getCoreLayoutId() = R.layout.btm_panel_blend_mode

    /**
     * Looked up from the root view on every access, so it may only be used while the fragment has
     * a view; requireView throws otherwise.
     */
    private val blend_seek_bar: CircleSeekBar
        get() = requireView().findViewById(R.id.blend_seek_bar)

    private val blend_list: ResourceListView
        get() = requireView().findViewById(R.id.blend_list)

    val type: String = "BlendMode"


    private fun initView() {
        val optPanelCfg = optPanelConfigure

        // A slidingBarColor of 0 means no custom color, so the theme color is used; both are
        // treated as color resource ids and resolved below.
        var color =
            if (optPanelCfg.slidingBarColor != 0) optPanelCfg.slidingBarColor else R.color.ck_editor_theme_color
        // Resolving the color needs a context, so with no attached activity the slider keeps its
        // default line color.
        activity?.let {
            color = ContextCompat.getColor(it, color)
            blend_seek_bar.setProcessLineColor(color)
        }

        val config = BottomBarConfig(
            topTitle = getString(R.string.ck_mix_mode),
            onConfirmClickListener = { onConfirmClick() })

        bottomBar.init(config)

        blend_list?.apply {
            val resourceListViewConfig = getResourceListViewConfig()
            init(resourceListViewConfig, viewLifecycleOwner)
            setOnItemClickListener(object : ResourceItemClickListener {
                // Pauses playback, resets the slider to the saved intensity, applies the clicked
                // item with that intensity, then commits; item can be null, so path and resourceId
                // are passed as null.
                override fun onItemClick(item: ResourceItem?, position: Int, isSelected: Boolean) {
                    editorContext.player.pause()
                    blend_seek_bar?.currPosition = (viewModel.saveIntensity * MAX_VALUE).toInt()
                    viewModel.updateVideoTransform2(
                        viewModel.saveIntensity,
                        item?.path,
                        position,
                        item?.resourceId
                    )
                    viewModel.onDone()
                }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Starting position comes from the saved intensity, e.g. 0.5 becomes 50.
        blend_seek_bar?.currPosition = (viewModel.saveIntensity * MAX_VALUE).toInt()
        blend_seek_bar?.setOnSliderChangeListener(object : OnSliderChangeListener {
            override fun onChange(value: Int) {
                DLog.d("拖动进度onProgressChanged isFormUser:$value")
                dispatchProgress(value.toFloat() / MAX_VALUE)
            }

            // Release commits the change, while onChange only sends each step.
            override fun onFreeze(value: Int) {
                viewModel.onDone()
            }
        })

        // Keyframe changes can change the saved intensity, so the slider reads it again.
        viewModel.blendModeKeyframe.observe(viewLifecycleOwner) {
            blend_seek_bar?.currPosition = (viewModel.saveIntensity * MAX_VALUE).toInt()
        }

    }
    private fun getResourceListViewConfig(): ResourceViewConfig {
        return ResourceViewConfig.Builder()
            .itemDecoration(FuncItemDecoration(20))
            .nullItemInFirstConfig(FirstNullItemConfig(isNeedFirstNull = true, isIdentical = true))
            .panelKey(resourceConfig?.blendModePanel ?: "mix")
            .downloadAfterFetchList(false)
            .downloadIconConfig(DownloadIconConfig(enableDownloadIcon = true))
            .selectorConfig(
                ItemSelectorConfig(
                    enableSelector = true,
                    selectorWidth = 45,
                    selectorHeight = 45,
                    selectedColorResId = R.color.bg_filter_selected
                )
            )
            .resourceImageConfig(
                ResourceImageConfig(
                    imageWidth = 45,
                    imageHeight = 45,
                    placeHolderImageResId = R.drawable.filter_place_holder
                )
            )
            .setSaveSelectedPositionGetter { viewModel.savePosition }
            .build()
    }

    override fun getNleOperation(): INLEOperation {
        return object : NLEOperationAdapter() {
            override fun onUndoRedoUpdate() {
                blend_list?.selectSavedPosition()
                val progress = (viewModel.saveIntensity * MAX_VALUE).toInt()
                // Writes the slider only when its position differs from the restored intensity.
                if (blend_seek_bar?.currPosition != progress) {
                    blend_seek_bar?.currPosition = progress
                }
            }
        }
    }

    override fun provideEditorViewModel(): BlendModeViewModel {
        // View model is scoped to this fragment through EditViewModelFactory.
        return EditViewModelFactory.viewModelProvider(this).get(BlendModeViewModel::class.java)
    }

    /**
     * Applies a new intensity to the item at viewModel.savePosition in the adapter's list, so that
     * index must be inside the list; a missing or empty list drops the update.
     */
    private fun dispatchProgress(progress: Float) {
        val resourceListAdapter = blend_list?.resourceListAdapter
        resourceListAdapter?.resourceList?.takeIf { it.isNotEmpty() }?.let {
            val mWorkPosition = viewModel.savePosition
            val resourceItem = it[mWorkPosition]
            viewModel.updateVideoTransform2(
                progress,
                resourceItem.path,
                mWorkPosition,
                resourceItem.resourceId
            )
        }
    }

}
