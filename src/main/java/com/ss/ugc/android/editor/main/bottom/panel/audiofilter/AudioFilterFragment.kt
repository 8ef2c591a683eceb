/*
 * Builds the voice-changer panel as a horizontal resource list whose first entry is an empty
 * placeholder. A tap on an enabled item commits to the editor at DONE level: the placeholder
 * cancels the audio filter, and any other item applies it. The list's highlighted position is
 * worked out from the resource file of the filter on the selected track slot. That same getter
 * runs again after undo or redo, so the highlight follows the restored model.
 */
package com.ss.ugc.android.editor.main.bottom.panel.audiofilter

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.ugc.android.editor.base.resource.ResourceItem
import com.ss.ugc.android.editor.base.theme.resource.FirstNullItemConfig
import com.ss.ugc.android.editor.base.theme.resourcepanel.BottomBarConfig
import com.ss.ugc.android.editor.base.view.FuncItemDecoration
import com.ss.ugc.android.editor.base.viewmodel.BaseEditorViewModel
import com.ss.ugc.android.editor.components.base.CKPanelFragment
import com.ss.ugc.android.editor.components.base.panel.INLEOperation
import com.ss.ugc.android.editor.components.base.panel.NLEOperationAdapter
import com.ss.ugc.android.editor.components.base.resourceview.ResourceItemClickListener
import com.ss.ugc.android.editor.components.base.resourceview.ResourceListView
import com.ss.ugc.android.editor.components.base.resourceview.ResourceViewConfig
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.AudioFilterParam
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory
import com.ss.ugc.android.editor.main.R

/**
 * Voice changer of the selected slot (a clip's sound in "edit" mode, an audio slot in "audio"
 * mode): the "audiofilter" list, its first, empty item takes the voice changer off.
 */
class AudioFilterFragment : CKPanelFragment<BaseEditorViewModel>() {

    companion object {
        /**
         * Bundle key under which newInstance stores the mode string.
         */
        const val ARG_MODE = "mode"

        fun newInstance(mode: String) = AudioFilterFragment().apply {
            arguments = Bundle().apply { putString(ARG_MODE, mode) }
        }
    }

    override fun getCoreLayoutId() = R.layout.btm_panel_audio_filter

    override fun provideEditorViewModel(): BaseEditorViewModel =
        EditViewModelFactory.viewModelProvider(requireActivity()).get(BaseEditorViewModel::class.java)

    /**
     * Looked up on every access, so it is null before the view exists and after it is destroyed;
     * every use goes through a safe call.
     */
    private val listView get() = view?.findViewById<ResourceListView>(R.id.audio_filter_list)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bottomBar.init(BottomBarConfig(getString(R.string.ck_change_voice), confirmListener = this::onConfirmClick))
        listView?.init(
            ResourceViewConfig.Builder()
                .panelKey("audiofilter")
                .layoutManager(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
                .itemDecoration(FuncItemDecoration(20))
                .nullItemInFirstConfig(FirstNullItemConfig(true))
                .setSaveSelectedPositionGetter {
                    // Resource file of the effect on the selected slot's audio filter; null if any
                    // link is missing, including when no slot is selected.
                    val path = editorContext.selectedTrackSlot?.audioFilter?.segment?.effectSDKFilter?.resourceFile
                    val list = listView?.resourceListAdapter?.resourceList
                    // No path, an empty path or an unloaded list gives 0, the empty first item. A
                    // path not in the list (-1) is raised to 0 too. Example: with list [empty, A,
                    // B] and B's path applied, the result is 2.
                    if (path.isNullOrEmpty() || list == null) 0 else list.indexOfFirst { it.path == path }.coerceAtLeast(0)
                }
                .build(), viewLifecycleOwner
        )
        listView?.setOnItemClickListener(object : ResourceItemClickListener {
            override fun onItemClick(item: ResourceItem, position: Int, enable: Boolean) {
                // Taps on disabled items do nothing.
                if (!enable) return
                // The placeholder item has an empty path, so tapping it removes the voice changer
                // instead of applying one.
                if (item.path.isEmpty()) {
                    editorContext.editor.cancelAudioFilter(CommitLevel.DONE)
                } else {
                    editorContext.editor.applyAudioFilter(AudioFilterParam(item.path, item.resourceId, item.name), CommitLevel.DONE)
                }
            }
        })
    }

    override fun getNleOperation(): INLEOperation? = object : NLEOperationAdapter() {
        override fun onUndoRedoUpdate() {
            // Reruns the saved-position getter, so after undo or redo the highlight matches the
            // filter now in the model.
            listView?.selectSavedPosition()
        }
    }
}
