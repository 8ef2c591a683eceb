/*
 * Shows one animation panel, for in, out or combined animations, chosen by the type passed to
 * `newInstance`. The panel holds a horizontal resource list, and tapping an item applies that
 * animation for the type. A duration slider is shown or hidden and positioned by the view model's
 * LiveData. Releasing the slider sends the new duration fraction. The type's string value is the
 * key for every view model call, so one view model can serve the in, out and combined panels.
 */
package com.ss.ugc.android.editor.main.bottom.panel.anim

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.ugc.android.editor.base.resource.ResourceItem
import com.ss.ugc.android.editor.base.theme.ThemeStore
import com.ss.ugc.android.editor.base.theme.resource.DownloadIconConfig
import com.ss.ugc.android.editor.base.theme.resource.FirstNullItemConfig
import com.ss.ugc.android.editor.base.theme.resource.ItemSelectorConfig
import com.ss.ugc.android.editor.base.theme.resource.ResourceImageConfig
import com.ss.ugc.android.editor.base.theme.resource.ResourceTextConfig
import com.ss.ugc.android.editor.base.theme.resourcepanel.BottomBarConfig
import com.ss.ugc.android.editor.base.view.CircleSeekBar
import com.ss.ugc.android.editor.base.view.FuncItemDecoration
import com.ss.ugc.android.editor.base.view.OnSliderChangeListener
import com.ss.ugc.android.editor.components.base.CKPanelFragment
import com.ss.ugc.android.editor.components.base.panel.INLEOperation
import com.ss.ugc.android.editor.components.base.panel.NLEOperationAdapter
import com.ss.ugc.android.editor.components.base.resourceview.ResourceItemClickListener
import com.ss.ugc.android.editor.components.base.resourceview.ResourceListView
import com.ss.ugc.android.editor.components.base.resourceview.ResourceViewConfig
import com.ss.ugc.android.editor.core.AnimationType
import com.ss.ugc.android.editor.core.toMilli
import com.ss.ugc.android.editor.main.R

class AnimFragment : CKPanelFragment<AnimViewModel>() {
    companion object {
        const val ARG_ANIM_TYPE = "anim_type"

        /**
         * The type travels in the arguments bundle rather than a constructor, so it survives
         * fragment recreation.
         */
        fun newInstance(animType: AnimationType) = AnimFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_ANIM_TYPE, animType)
            }
        }
    }


    /**
     * Falls back to TYPE_IN when the argument is missing or is not an `AnimationType`.
     */
    private val animType: AnimationType by lazy {
        requireArguments().getSerializable(ARG_ANIM_TYPE) as? AnimationType ?: AnimationType.TYPE_IN
    }

    override fun getCoreLayoutId() = R.layout.btm_panel_anim_layout

    private fun initView() {
        val seekBarColor =
            if (optPanelConfigure.slidingBarColor != 0) optPanelConfigure.slidingBarColor else ThemeStore.themeColor

        // A value of 0 means no custom icon is configured, so the default confirm icon is used;
        // the same zero check picks the slider colour above.
        val closeIconDrawable =
            if (optPanelConfigure.closeIconDrawableRes != 0) optPanelConfigure.closeIconDrawableRes else com.ss.ugc.android.editor.base.R.drawable.editor_uibase_ic_ok
        // Any other animation type gets an empty title.
        val title: String = when (animType) {
            AnimationType.TYPE_IN -> getString(R.string.ck_animation_in)
            AnimationType.TYPE_OUT -> getString(R.string.ck_animation_out)
            AnimationType.TYPE_ALL -> getString(R.string.ck_animation_group)
            else -> ""
        }

        bottomBar.init(
            BottomBarConfig(title, closeIconDrawable, this@AnimFragment::onConfirmClick)
        )
        activity?.let {
            val progressColor = ContextCompat.getColor(it, seekBarColor)
            view?.findViewById<CircleSeekBar>(R.id.anim_seek_bar)!!.setProcessLineColor(progressColor)
        }

        val animListView = view?.findViewById<ResourceListView>(R.id.anim_list)
        animListView?.init(getResourceListViewConfig(), viewLifecycleOwner)
        animListView?.setOnItemClickListener(object : ResourceItemClickListener {
            override fun onItemClick(item: ResourceItem, position: Int, enable: Boolean) {
                viewModel.applyAnim(animType.strValue, item)
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

        this.view?.findViewById<CircleSeekBar>(R.id.anim_seek_bar)?.setOnSliderChangeListener(
            object :
                OnSliderChangeListener {
                // Dragging only updates the label from `getShowText`; no duration is sent until
                // release.
                override fun onChange(value: Int) {

                }

                // The released position is sent as a 0–1 fraction rather than seconds; the view
                // model turns it into a duration.
                override fun onFreeze(value: Int) {
                    viewModel.updateAnimDuration(animType.strValue, value / 100f, true)
                }

                // The label maps the slider position linearly between the default animation
                // duration and the clip duration. The default duration is converted with `toMilli`
                // and divided by 1000, and the clip duration is used as is. For example, with min
                // 0.5, max 3.0 and value 40, the label is 0.5 + 2.5 × 0.4 = 1.5, shown as "1.5s".
                // `String.format` uses the default locale, so the decimal separator can differ.
                override fun getShowText(value: Int): String {
                    val min = viewModel.defaultAnimDuration.toMilli() / 1000f
                    val max = viewModel.clipDuration()
                    val finalValue = min + (max - min) * (value / 100f)
                    val strValue = String.format("%.1f", finalValue)
                    return "${strValue}s"
                }
            })

        // The progress value is a fraction, so 0.25 places the slider at 25; null emissions are
        // ignored.
        viewModel.durationProgressVal.observe(viewLifecycleOwner) {
            it?.let {
                this.view?.findViewById<CircleSeekBar>(R.id.anim_seek_bar)?.setCurrPosition((it * 100).toInt())
            }
        }


        // INVISIBLE rather than GONE keeps the slider's space in the layout, so the list does not
        // shift when the duration view toggles.
        viewModel.showAnimDurationView.observe(viewLifecycleOwner) {
            it?.let {
                if (it) {
                    this.view?.findViewById<CircleSeekBar>(R.id.anim_seek_bar)!!.visibility = View.VISIBLE
                    this.view?.findViewById<TextView>(R.id.tv_anim_duration)!!.visibility = View.VISIBLE
                } else {
                    this.view?.findViewById<CircleSeekBar>(R.id.anim_seek_bar)!!.visibility = View.INVISIBLE
                    this.view?.findViewById<TextView>(R.id.tv_anim_duration)!!.visibility = View.INVISIBLE
                }
            }
        }

        // Runs after the observers are registered and asks the view model to publish this type's
        // duration state, which then drives the two observers above.
        viewModel.updateDurationView(animType.strValue)
    }


    private fun getResourceListViewConfig(): ResourceViewConfig {
        // A configured `animationConfig` supplies the category for each type, and a missing one
        // falls back to built-in keys. A configured but null category ends up as an empty key
        // below.
        val categoryKey = if (resourceConfig?.animationConfig != null) {
            when (animType) {
                AnimationType.TYPE_IN -> resourceConfig?.animationConfig?.categoryIn
                AnimationType.TYPE_OUT -> resourceConfig?.animationConfig?.categoryOut
                AnimationType.TYPE_ALL -> resourceConfig?.animationConfig?.categoryAll
                else -> resourceConfig?.animationConfig?.categoryIn
            }
        } else {
            when (animType) {
                AnimationType.TYPE_IN -> "inanim"
                AnimationType.TYPE_OUT -> "outanim"
                AnimationType.TYPE_ALL -> "combineanim"
                else -> "inanim"
            }
        }
        return ResourceViewConfig.Builder()
            .hasCategory(true)
            .panelKey(resourceConfig?.animationConfig?.panel ?: "videoanim")
            .categoryKey(categoryKey ?: "")
            .layoutManager(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
            .itemDecoration(FuncItemDecoration(20))
            .nullItemInFirstConfig(FirstNullItemConfig(true, needLeftOffset = true))
            .downloadAfterFetchList(false)
            .downloadIconConfig(DownloadIconConfig(true))
            .selectorConfig(
                ItemSelectorConfig(true, 56, 56, ThemeStore.selectBorderRes)
            )
            .resourceImageConfig(
                ResourceImageConfig(
                    imageWidth = 50,
                    imageHeight = 50,
                    round = ThemeStore.resourceItemRoundRadius,
                    placeHolder = R.drawable.bg_image_sticker,
                    errorHolder = R.drawable.bg_image_sticker
                )
            )
            .resourceTextConfig(
                ResourceTextConfig(
                    unselectedColor = R.color.common_text_color,
                    selectedColor = R.color.white
                )
            )
            .setSaveSelectedPositionGetter {
                // Restores the highlight by finding the first list item whose path equals the path
                // the view model reports as applied for this type. It returns position 0 when the
                // list is empty or no item matches.
                val savedPath = viewModel.selectedAnimPath(animType.strValue)
                val list = view?.findViewById<ResourceListView>(R.id.anim_list)?.resourceListAdapter?.resourceList
                var position: Int = 0
                if (!list.isNullOrEmpty()) {
                    list.firstOrNull { it.path == savedPath }
                        ?.let { item ->
                            position = list.indexOf(item)
                        }
                }
                position
            }
            .build()
    }

    override fun getNleOperation(): INLEOperation? = object : NLEOperationAdapter() {

        // After undo or redo, the list re-selects the saved position, which uses the getter above,
        // and the view model refreshes its state for this animation type.
        override fun onUndoRedoUpdate() {
            view?.findViewById<ResourceListView>(R.id.anim_list)?.selectSavedPosition()
            viewModel.onUpdate(animType.strValue)
        }

    }

    override fun provideEditorViewModel(): AnimViewModel =
        AnimViewModel.get(requireActivity())
}
