/*
 * Shows the selected sticker's animations in three tabs (in, out, loop), each a horizontal
 * resource list, with only one list visible at a time. Tapping an enabled item asks the shared
 * AnimViewModel to apply it as that tab's animation type. The other two lists then re-select their
 * saved positions, so their highlight follows the view model's state. Each list's saved position
 * is the view model's current path for that type, looked up in that list's loaded items. Undo and
 * redo refresh all three lists the same way.
 */
package com.ss.ugc.android.editor.main.bottom.panel.sticker.image

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.ugc.android.editor.base.resource.ResourceItem
import com.ss.ugc.android.editor.base.theme.resource.FirstNullItemConfig
import com.ss.ugc.android.editor.base.theme.resourcepanel.BottomBarConfig
import com.ss.ugc.android.editor.base.view.FuncItemDecoration
import com.ss.ugc.android.editor.components.base.CKPanelFragment
import com.ss.ugc.android.editor.components.base.panel.INLEOperation
import com.ss.ugc.android.editor.components.base.panel.NLEOperationAdapter
import com.ss.ugc.android.editor.components.base.resourceview.ResourceItemClickListener
import com.ss.ugc.android.editor.components.base.resourceview.ResourceListView
import com.ss.ugc.android.editor.components.base.resourceview.ResourceViewConfig
import com.ss.ugc.android.editor.main.R
import com.ss.ugc.android.editor.main.bottom.panel.anim.AnimViewModel

/**
 * The selected sticker's animation: tabs in, out and loop, each a list of the "sticker-animation"
 * panel's category of that name, applied as the slot's "in", "out" or "combine" animation.
 */
class StickerAnimFragment : CKPanelFragment<AnimViewModel>() {

    /** tab id, list id, resource category, animation type */
    private val tabs = listOf(
        Tab(R.id.sticker_anim_tab_in, R.id.sticker_anim_list_in, "in", "in"),
        Tab(R.id.sticker_anim_tab_out, R.id.sticker_anim_list_out, "out", "out"),
        Tab(R.id.sticker_anim_tab_loop, R.id.sticker_anim_list_loop, "loop", "combine")
    )

    /**
     * Pairs a tab button with its list. category is the resource category key, and animType is the
     * string passed to applyAnim and selectedAnimPath, so the loop tab loads category "loop" but
     * applies type "combine".
     */
    private class Tab(val tabId: Int, val listId: Int, val category: String, val animType: String)

    override fun getCoreLayoutId() = R.layout.btm_panel_sticker_anim

    override fun provideEditorViewModel(): AnimViewModel = AnimViewModel.get(requireActivity())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bottomBar.init(BottomBarConfig(getString(R.string.ck_editor_animation_componentTitle), confirmListener = this::onConfirmClick))
        tabs.forEach { tab ->
            val list = view.findViewById<ResourceListView>(tab.listId)
            // The config's position getter captures this list, so each list resolves its selection
            // against its own items.
            list.init(config(tab, list), viewLifecycleOwner)
            list.setOnItemClickListener(object : ResourceItemClickListener {
                override fun onItemClick(item: ResourceItem, position: Int, enable: Boolean) {
                    // A disabled item applies nothing, but the next line still runs, so the other
                    // lists re-select anyway.
                    if (enable) viewModel.applyAnim(tab.animType, item)
                    // The identity check (!==) leaves out the tapped tab, so only the other two
                    // lists re-select their saved positions.
                    tabs.filter { it !== tab }.forEach { view.findViewById<ResourceListView>(it.listId).selectSavedPosition() }
                }
            })
            view.findViewById<View>(tab.tabId).setOnClickListener { showTab(tab) }
        }
        // Opens on the in tab; showTab hides the other two lists.
        showTab(tabs[0])
    }

    private fun showTab(selected: Tab) {
        // Returns without change if the fragment has no view at that moment.
        val root = view ?: return
        tabs.forEach {
            root.findViewById<View>(it.listId).visibility = if (it === selected) View.VISIBLE else View.GONE
            // Unselected tab buttons are dimmed to half opacity.
            root.findViewById<View>(it.tabId).alpha = if (it === selected) 1f else 0.5f
        }
    }

    /**
     * Every list uses the "sticker-animation" panel with its tab's category, laid out
     * horizontally, with a leading null item.
     */
    private fun config(tab: Tab, list: ResourceListView) = ResourceViewConfig.Builder()
        .hasCategory(true)
        .panelKey("sticker-animation")
        .categoryKey(tab.category)
        .layoutManager(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
        .itemDecoration(FuncItemDecoration(20))
        .nullItemInFirstConfig(FirstNullItemConfig(true))
        .setSaveSelectedPositionGetter {
            val path = viewModel.selectedAnimPath(tab.animType)
            val items = list.resourceListAdapter?.resourceList
            // Falls back to 0 when no animation of this type is applied, the list is not loaded,
            // or the path is absent. A path at index 3 gives 3, and a missing path gives -1,
            // raised to 0 by coerceAtLeast.
            if (path.isNullOrEmpty() || items == null) 0 else items.indexOfFirst { it.path == path }.coerceAtLeast(0)
        }
        .build()

    override fun getNleOperation(): INLEOperation? = object : NLEOperationAdapter() {
        override fun onUndoRedoUpdate() {
            // view may be null here, so the safe calls skip the refresh when the fragment has no
            // view.
            tabs.forEach { view?.findViewById<ResourceListView>(it.listId)?.selectSavedPosition() }
        }
    }
}
