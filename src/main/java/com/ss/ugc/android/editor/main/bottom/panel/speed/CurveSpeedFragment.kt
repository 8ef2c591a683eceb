/*
 * Tracks the selection by name: the getter compares item names with the selected slot's
 * "curve_speed_name" extra. A tap parses the item's extra JSON into a PointF array with Gson and
 * sends the points and the item name to changeCurveSpeed at DONE level. When the points are
 * missing, empty or unparseable, it sends an empty list and an empty name, the same request as the
 * "none" item.
 */
package com.ss.ugc.android.editor.main.bottom.panel.speed

import android.graphics.PointF
import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.ss.ugc.android.editor.base.theme.resource.FirstNullItemConfig
import com.ss.ugc.android.editor.base.theme.resourcepanel.BottomBarConfig
import com.ss.ugc.android.editor.base.view.FuncItemDecoration
import com.ss.ugc.android.editor.components.base.CKPanelFragment
import com.ss.ugc.android.editor.components.base.resourceview.ResourceItemClickListener
import com.ss.ugc.android.editor.components.base.resourceview.ResourceListView
import com.ss.ugc.android.editor.components.base.resourceview.ResourceViewConfig
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.ChangeCurveSpeedParam
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory
import com.ss.ugc.android.editor.main.R

/**
 * The curve speeds (panel "curvespeed", "none" first) for the selected clip. An item's extra holds
 * its curve as a JSON array of points [{"x": time fraction, "y": speed}, ...].
 */
class CurveSpeedFragment : CKPanelFragment<NormalSpeedViewModel>() {

    /**
     * Looked up on each access, so it works only while the view exists.
     */
    private val curveList: ResourceListView get() = requireView().findViewById(R.id.curve_speed_list)

    override fun getCoreLayoutId() = R.layout.btm_panel_curve_speed

    override fun provideEditorViewModel(): NormalSpeedViewModel =
        EditViewModelFactory.viewModelProvider(requireActivity()).get(NormalSpeedViewModel::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bottomBar.init(BottomBarConfig(title = getString(R.string.ck_curve_speed), onConfirmClick = { onConfirmClick() }))
        curveList.init(
            ResourceViewConfig.Builder()
                .panelKey("curvespeed")
                .itemDecoration(FuncItemDecoration(20))
                .nullItemInFirstConfig(FirstNullItemConfig(isNeedFirstNull = true))
                .setSaveSelectedPositionGetter {
                    // No selected slot or no stored name gives an empty name, which matches no
                    // item.
                    val name = editorContext.selectedTrackSlot?.getExtra("curve_speed_name").orEmpty()
                    // No match becomes 0, the "none" item.
                    curveList.resourceListAdapter?.resourceList.orEmpty()
                        .indexOfFirst { name.isNotEmpty() && it.name == name }.coerceAtLeast(0)
                }
                .build(),
            viewLifecycleOwner
        )
        curveList.setOnItemClickListener(ResourceItemClickListener { item, _, enable ->
            if (!enable) return@ResourceItemClickListener
            // Gson fills PointF's x and y fields from the JSON keys. A missing extra gives null,
            // and malformed JSON is caught by runCatching and also gives null.
            val points = item?.extra?.let { runCatching { Gson().fromJson(it, Array<PointF>::class.java) }.getOrNull() }
            // For example, an extra of [{"x":0,"y":1},{"x":1,"y":2}] sends two points with the
            // item's name, while a parse failure sends an empty list with "".
            editorContext.editor.changeCurveSpeed(
                ChangeCurveSpeedParam(points?.toList().orEmpty(), if (points.isNullOrEmpty()) "" else item?.name.orEmpty()),
                CommitLevel.DONE
            )
        })
    }
}
