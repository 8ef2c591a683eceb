/*
 * Builds the swatch row in code from a typed colour array. Each swatch is a 36 dp square View with
 * an end margin of a third of its size. A tap turns the colour into four 0–1 floats and asks the
 * editor to update the canvas colour. Only when that succeeds are all swatches dimmed and the
 * tapped one restored, so the highlight lives only in view alpha and is not read back from the
 * model.
 */
package com.ss.ugc.android.editor.main.bottom.panel.canvas

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.ugc.android.editor.base.theme.resourcepanel.BottomBarConfig
import com.ss.ugc.android.editor.bottom.viewmodel.CutViewModel
import com.ss.ugc.android.editor.components.base.CKPanelFragment
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.main.R
import com.volcengine.ckbase.utils.SizeUtil

/**
 * A row of colour swatches (res array canvas_colors) for the selected clip's background, and
 * "apply to all".
 */
class CanvasColorFragment : CKPanelFragment<CutViewModel>() {

    override fun getCoreLayoutId() = R.layout.btm_panel_canvas_color

    override fun provideEditorViewModel() = CutViewModel.get(requireActivity())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bottomBar.init(BottomBarConfig(title = getString(R.string.ck_canvas_color), onConfirmClick = { onConfirmClick() }))
        val container = requireView().findViewById<LinearLayout>(R.id.canvas_color_container)
        val size = SizeUtil.dp2px(36f)
        // Colours are copied into a list and the typed array is recycled before any view is built;
        // an entry that can't be read as a colour yields 0.
        val colors = resources.obtainTypedArray(R.array.canvas_colors)
        (0 until colors.length()).map { colors.getColor(it, 0) }.also { colors.recycle() }.forEach { color ->
            container.addView(View(requireContext()).apply {
                setBackgroundColor(color)
                setOnClickListener { selectColor(container, this, color) }
            }, LinearLayout.LayoutParams(size, size).apply { marginEnd = size / 3 })
        }
        requireView().findViewById<TextView>(R.id.canvas_apply_all).setOnClickListener {
            editorContext.editor.applyCanvasToAllSlots(CommitLevel.DONE)
        }
    }

    private fun selectColor(container: LinearLayout, swatch: View, color: Int) {
        // Channel order is red, green, blue, alpha, each divided by 255. For example, opaque red
        // 0xFFFF0000 gives [1, 0, 0, 1].
        val rgba = listOf(Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color)).map { it / 255f }
        // If the editor rejects the change, the current highlight is left as it was.
        if (!editorContext.editor.updateCanvasColor(rgba, CommitLevel.DONE)) return
        // Every swatch goes to half alpha first, and then only the tapped one is set back to full.
        for (i in 0 until container.childCount) container.getChildAt(i).alpha = 0.5f
        swatch.alpha = 1f
    }
}
