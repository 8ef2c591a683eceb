/*
 * Shows one horizontal list of text templates and applies a tapped, enabled item through the
 * shared TextTemplateViewModel. The view model adds a new template, or in edit mode replaces the
 * selected slot's template. The list's saved position is the index of the item whose path equals
 * the resource file of the selected slot's template.
 */
package com.ss.ugc.android.editor.main.bottom.panel.sticker.template

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.ugc.android.editor.base.resource.ResourceItem
import com.ss.ugc.android.editor.base.theme.resourcepanel.BottomBarConfig
import com.ss.ugc.android.editor.base.view.FuncItemDecoration
import com.ss.ugc.android.editor.components.base.CKPanelFragment
import com.ss.ugc.android.editor.components.base.resourceview.ResourceItemClickListener
import com.ss.ugc.android.editor.components.base.resourceview.ResourceListView
import com.ss.ugc.android.editor.components.base.resourceview.ResourceViewConfig
import com.ss.ugc.android.editor.main.R

/**
 * The text templates (panel "text-template", category "hot"). A tap adds the template; with the
 * argument "mode" 1 (edit) it replaces the selected template's, keeping its texts.
 */
class TextTemplateFragment : CKPanelFragment<TextTemplateViewModel>() {

    /**
     * Read on every access, so it follows the current arguments. It is true only when "mode" is 1;
     * a missing bundle or key gives false, since getInt then yields 0.
     */
    private val isEdit: Boolean get() = arguments?.getInt("mode") == 1

    override fun getCoreLayoutId() = R.layout.btm_panel_text_template

    override fun provideEditorViewModel(): TextTemplateViewModel = TextTemplateViewModel.get(requireActivity())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bottomBar.init(BottomBarConfig(getString(R.string.ck_text_template), confirmListener = this::onConfirmClick))
        val list = view.findViewById<ResourceListView>(R.id.text_template_list)
        list.init(
            ResourceViewConfig.Builder()
                .hasCategory(true)
                .panelKey("text-template")
                .categoryKey("hot")
                .layoutManager(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
                .itemDecoration(FuncItemDecoration(20))
                .setSaveSelectedPositionGetter {
                    val path = viewModel.curTemplate()?.effectSDKFile?.resourceFile
                    // Yields -1 when the template's file is not in the list or the adapter or its
                    // list is absent. With no template selected, path is null and matches only an
                    // item whose path is null.
                    list.resourceListAdapter?.resourceList?.indexOfFirst { it.path == path } ?: -1
                }
                .build(), viewLifecycleOwner
        )
        list.setOnItemClickListener(object : ResourceItemClickListener {
            override fun onItemClick(item: ResourceItem, position: Int, enable: Boolean) {
                // isEdit is evaluated at tap time and decides between replacing the selected
                // template and adding a new one.
                if (enable) viewModel.applyTemplate(item, isEdit)
            }
        })
    }
}
