/*
 * Base panel for editor fragments: it supplies a shared layout whose ck_panel_container frame
 * holds each subclass's own content, and it closes itself on confirm. It also watches the editor's
 * selected track slot and closes the panel when the selection moves to a segment of a different
 * type. Bottom-bar access reads the fragment's created view.
 */
package com.ss.ugc.android.editor.components.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.base.EditorSDK
import com.ss.ugc.android.editor.base.theme.ThemeStore
import com.ss.ugc.android.editor.base.viewmodel.BaseEditorViewModel
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.base.bottombar.ResourceBottomBar
import com.ss.ugc.android.editor.components.base.panel.NLEPanelFragment
import com.ss.ugc.android.editor.core.asLiveData

abstract class CKPanelFragment<VM : BaseEditorViewModel> : NLEPanelFragment<VM>() {
    /**
     * Last slot seen from the selection LiveData; null until the first non-null emission, so that
     * first value is only recorded and never closes the panel.
     */
    private var lastSelectSlot: NLETrackSlot? = null

    protected val optPanelConfigure = ThemeStore.optPanelViewConfig
    /**
     * Null when the SDK config has no resource provider; read once when the fragment is
     * constructed.
     */
    protected val resourceConfig = EditorSDK.getInstance().config.resourceProvider?.resourceConfig

    override fun getCommonLayoutId(): Int {
        return R.layout.ck_panel_common_layout
    }

    override fun getCoreLayoutContainer(commonPanelView: View?): ViewGroup? {
        // Null when no common view is given; otherwise the frame inside ck_panel_common_layout.
        return commonPanelView?.findViewById<FrameLayout>(R.id.ck_panel_container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        editorContext.asLiveData<NLETrackSlot>("selected_nle_track_slot")
            .observe(viewLifecycleOwner) {
                if (it == null) return@observe

                // Close the panel when the selection switches to a segment of another type
                if (lastSelectSlot != null && lastSelectSlot?.mainSegment?.type != it.mainSegment.type) {
                    closeFragment()
                }

                lastSelectSlot = it
            }
    }

    override fun onConfirmClick() {
        closeFragment()
    }

    fun hideBottomBar() {
        // view!! throws if this runs before the view is created or after it is destroyed; the
        // bottomBar getter below has the same rule.
        view!!.findViewById<ResourceBottomBar>(R.id.ck_bottom_bar).visibility = View.GONE
    }

    protected val bottomBar: ResourceBottomBar
        get() = view!!.findViewById(R.id.ck_bottom_bar)
}
