/*
 * Shows a list of video effects or people effects, chosen by the people argument, and changes
 * effects through VideoEffectViewModel. The fragment remembers one effect slot. In replace mode
 * that slot starts as the selected effect; otherwise it starts as null. An enabled tap with no
 * remembered slot adds the item as a new effect and remembers the returned slot. Later taps
 * replace that slot's resource rather than adding more effects.
 */
package com.ss.ugc.android.editor.main.bottom.panel.videoeffect

import android.os.Bundle
import android.view.View
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.base.theme.resourcepanel.BottomBarConfig
import com.ss.ugc.android.editor.base.view.FuncItemDecoration
import com.ss.ugc.android.editor.components.base.CKPanelFragment
import com.ss.ugc.android.editor.components.base.resourceview.ResourceItemClickListener
import com.ss.ugc.android.editor.components.base.resourceview.ResourceListView
import com.ss.ugc.android.editor.components.base.resourceview.ResourceViewConfig
import com.ss.ugc.android.editor.main.R

/**
 * The video effects of the resource provider's picture (or people) effect panel, its first
 * category: the first pick adds the effect at the play head, later picks replace it; in replace
 * mode every pick replaces the selected effect.
 */
class VideoEffectFragment : CKPanelFragment<VideoEffectViewModel>() {

    companion object {
        private const val ARG_PEOPLE = "people_effect"
        private const val ARG_REPLACE = "replace_effect"

        @JvmStatic
        fun newInstance(people: Boolean, replace: Boolean) = VideoEffectFragment().apply {
            arguments = Bundle().apply {
                putBoolean(ARG_PEOPLE, people)
                putBoolean(ARG_REPLACE, replace)
            }
        }
    }

    /**
     * The slot that taps change. It stays null until the first add, unless replace mode found a
     * selected effect, and it lasts as long as this fragment instance.
     */
    private var effect: NLETrackSlot? = null

    override fun getCoreLayoutId() = R.layout.btm_panel_video_effect

    override fun provideEditorViewModel() = VideoEffectViewModel.get(requireActivity())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val people = arguments?.getBoolean(ARG_PEOPLE) ?: false
        // In replace mode with nothing selected, selectedEffect is null, so taps add an effect
        // instead.
        if (arguments?.getBoolean(ARG_REPLACE) == true) effect = viewModel.selectedEffect
        bottomBar.init(BottomBarConfig(
            title = getString(if (people) R.string.ck_function_sub_people_effect else R.string.ck_function_sub_video_effect),
            onConfirmClick = { onConfirmClick() }
        ))
        // resourceConfig may be null. The panel key falls back from the effect config's
        // categoryKey to videoEffectResConfig.panel, then to "videoeffect". The category key falls
        // back from the first fallback sub-panel key to categoryHot, then to "video_hot".
        val effectConfig = if (people) resourceConfig?.peopleEffectResConfig else resourceConfig?.pictureEffectResConfig
        val listConfig = resourceConfig?.videoEffectResConfig
        view.findViewById<ResourceListView>(R.id.video_effect_list).apply {
            init(
                ResourceViewConfig.Builder()
                    .panelKey(effectConfig?.categoryKey ?: listConfig?.panel ?: "videoeffect")
                    .hasCategory(true)
                    .categoryKey(effectConfig?.fallbackSubPanelConfigs?.firstOrNull()?.key ?: listConfig?.categoryHot ?: "video_hot")
                    .itemDecoration(FuncItemDecoration(20))
                    .build(),
                viewLifecycleOwner
            )
            setOnItemClickListener(ResourceItemClickListener { item, _, enable ->
                if (!enable || item == null) return@ResourceItemClickListener
                // add starts the new effect at the player's current position, which is read right
                // after this pause.
                editorContext.player.pause()
                // let returns Unit when effect is set, so the run branch executes only when effect
                // is null; it then stores the added slot.
                effect?.let { viewModel.replace(it, item) } ?: run { effect = viewModel.add(item) }
            })
        }
    }
}
