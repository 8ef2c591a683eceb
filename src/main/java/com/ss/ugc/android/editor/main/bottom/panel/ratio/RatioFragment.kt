/*
 * Builds the ratio row in code, with one TextView per entry the resource provider returns for
 * RATIOS. A tap's view index is used as an index into RATIOS, so the provider's list is matched to
 * RATIOS by position. The highlight is only text colour: it is set from the model when the panel
 * opens and again after each successful change.
 */
package com.ss.ugc.android.editor.main.bottom.panel.ratio

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ss.ugc.android.editor.base.EditorSDK
import com.ss.ugc.android.editor.base.theme.resourcepanel.BottomBarConfig
import com.ss.ugc.android.editor.bottom.viewmodel.CutViewModel
import com.ss.ugc.android.editor.components.base.CKPanelFragment
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.ORIGINAL
import com.ss.ugc.android.editor.core.api.params.RATIO_16_9
import com.ss.ugc.android.editor.core.api.params.RATIO_1_1
import com.ss.ugc.android.editor.core.api.params.RATIO_3_4
import com.ss.ugc.android.editor.core.api.params.RATIO_4_3
import com.ss.ugc.android.editor.core.api.params.RATIO_9_16
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.setVariable
import com.ss.ugc.android.editor.main.R
import com.volcengine.ckbase.utils.SizeUtil

/**
 * The canvas ratios (named by the resource provider): a pick sets the model's ratio (ORIGINAL:
 * the first clip's) and publishes it as "change_ratio_event".
 */
class RatioFragment : CKPanelFragment<CutViewModel>() {

    companion object {
        /**
         * Order matters: index 0 must be ORIGINAL, because selectedIndex returns 0 for an origin
         * canvas.
         */
        val RATIOS = listOf(ORIGINAL, RATIO_9_16, RATIO_3_4, RATIO_1_1, RATIO_4_3, RATIO_16_9)
    }

    override fun getCoreLayoutId() = R.layout.btm_panel_ratio

    override fun provideEditorViewModel() = CutViewModel.get(requireActivity())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bottomBar.init(BottomBarConfig(title = getString(R.string.ck_ratio), onConfirmClick = { onConfirmClick() }))
        val container = requireView().findViewById<LinearLayout>(R.id.ratio_container)
        // Without a provider the list is empty and the row has no items.
        val items = EditorSDK.getInstance().resourceProvider()?.getRatioList(RATIOS).orEmpty()
        items.forEachIndexed { index, item ->
            container.addView(TextView(requireContext()).apply {
                text = item.name
                gravity = Gravity.CENTER
                setOnClickListener { selectRatio(container, index) }
            }, LinearLayout.LayoutParams(SizeUtil.dp2px(56f), LinearLayout.LayoutParams.MATCH_PARENT))
        }
        markSelected(container, selectedIndex())
    }

    private fun selectedIndex(): Int {
        val editor = editorContext.editor
        // An origin canvas maps to 0 without comparing ratios.
        if (editor.isOriginCanvas()) return 0
        val ratio = editorContext.getNLEModel().canvasRatio
        // Compares floats within 0.01, so a stored ratio of 0.5624 still matches an entry whose
        // ratio is 0.5625. ORIGINAL is skipped here, and no match gives -1, which highlights
        // nothing.
        return RATIOS.indexOfFirst { it != ORIGINAL && Math.abs(it.ratio - ratio) < 0.01f }
    }

    private fun selectRatio(container: LinearLayout, index: Int) {
        // An index beyond RATIOS is ignored.
        val ratio = RATIOS.getOrNull(index) ?: return
        val editor = editorContext.editor
        // ORIGINAL goes through setOriginCanvas; every other entry is first converted by
        // editor.getRatio and then set.
        val done = if (ratio == ORIGINAL) editor.setOriginCanvas(CommitLevel.DONE)
        else editor.setRatio(editor.getRatio(ratio), CommitLevel.DONE)
        // On failure nothing is published and the highlight stays where it was.
        if (!done) return
        // Published after success with the ratio now in the model, so for ORIGINAL listeners
        // receive the ratio it resolved to.
        editorContext.setVariable("change_ratio_event", editorContext.getNLEModel().canvasRatio)
        markSelected(container, index)
    }

    private fun markSelected(container: LinearLayout, index: Int) {
        for (i in 0 until container.childCount) {
            // The chosen index gets the theme colour and all others get white_86; -1 leaves every
            // item white_86.
            val color = if (i == index) R.color.ck_editor_theme_color else R.color.white_86
            (container.getChildAt(i) as TextView).setTextColor(ContextCompat.getColor(requireContext(), color))
        }
    }
}
