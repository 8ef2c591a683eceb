/*
 * Makes cover text stickers in the preview respond to taps by recording the tapped slot as the
 * current cover selection. After onAttached fetches the view models and editor context and
 * installs its own material editor, both click handlers write the same three editor-context
 * variables (slot, its cover track, and a select-change event) and copy the selection into the
 * preview panel view model. A single tap toggles selection, while a double tap always selects the
 * slot and requests the text panel. If onAttached has not run, the context and view-model fields
 * stay null and the handlers do little beyond the superclass behavior.
 */
package com.ss.ugc.android.editor.components.cover.utils

import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.bytedance.ies.nle.editor_jni.INLEStickerRuntime
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.ugc.android.editor.base.viewmodel.StickerViewModel
import com.ss.ugc.android.editor.base.viewmodel.adapter.StickerUIViewModel
import com.ss.ugc.android.editor.components.base.texteditor.ICKStyleTextEditor
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.NLESupportUtils
import com.ss.ugc.android.editor.core.event.SelectSlotEvent
import com.ss.ugc.android.editor.core.event.ShowTextPanelEvent
import com.ss.ugc.android.editor.preview.ext.isTextSticker
import com.ss.ugc.android.editor.core.selectedNleCoverTrackSlot
import com.ss.ugc.android.editor.core.setVariable
import com.ss.ugc.android.editor.preview.defaultmaterial.NLEStickerMaterial

open class CoverMaterial : NLEStickerMaterial() {

    /**
     * Created once per instance and handed to the base class through setMaterialEditor in
     * onAttached.
     */
    private val editor = CoverMaterialEditor()
    private var stickerUIViewModel: StickerUIViewModel? = null
    private var stickerViewModel: StickerViewModel? = null
    private var editorContext: NLEEditorContext? = null

    override fun onAttached(activity: FragmentActivity, viewParent: FrameLayout) {
        super.onAttached(activity, viewParent)
        stickerUIViewModel = StickerUIViewModel.get(activity)
        stickerViewModel = StickerViewModel.get(activity)
        editorContext = ContextProvider.get(activity)
        setMaterialEditor(editor)
    }

    override fun getNLEStickerRuntimeApi(): INLEStickerRuntime? {
        // Callers get null until the editor context reports it has initialized, and also before
        // onAttached has set the context.
        return if (editorContext?.hasInitialized == true) {
            editorContext?.nleSession?.stickerApi
        } else {
            null
        }
    }

    // Only text stickers are handled, and only while the cover is enabled
    override fun canHandle(track: NLETrack, slot: NLETrackSlot): Boolean {
        // A null model, null cover or disabled cover all count as closed.
        val isOpen = previewPanelViewModel?.nleModel?.value?.cover?.enable == true
        return isOpen && super.canHandle(track, slot) && slot.isTextSticker()
    }

    override fun onMaterialSingleClick(
        track: NLETrack,
        slot: NLETrackSlot,
        e: MotionEvent
    ): Boolean {
        super.onMaterialSingleClick(track, slot, e)
        // Tapping the slot that is already selected clears the selection. For example, with slot A
        // selected, tapping A deselects it, while tapping B takes the else branch and selects B.
        if (slot.uuid == editorContext?.selectedNleCoverTrackSlot()?.uuid) {
            editorContext?.let {
                it.setVariable("selected_video_cover_track", null)
                it.setVariable("selected_video_cover_track_slot", null)
                it.setVariable(
                    "slot_select_change_event",
                    SelectSlotEvent(null, true)
                )
            }
            previewPanelViewModel?.setCurrentSelectedSlot(null)
        } else {
            // When a different slot was selected, the text editor service is hidden before the
            // selection switches.
            if (editorContext?.selectedNleCoverTrackSlot()?.uuid.isNullOrBlank().not()) {
                ServiceManager.getService(ICKStyleTextEditor::class.java).hide()
            }
            editorContext?.let {
                it.setVariable("selected_video_cover_track_slot", slot)
                // The !! depends on the enclosing let, which only runs when the context is
                // non-null.
                it.setVariable(
                    "selected_video_cover_track",
                    NLESupportUtils.getCoverStickerTrackBySlot(editorContext!!, slot)
                )
                it.setVariable(
                    "slot_select_change_event",
                    SelectSlotEvent(slot, true)
                )
            }
            previewPanelViewModel?.setCurrentSelectedSlot(track to slot)
        }
        // Returns true in both branches, reporting the tap as handled.
        return true
    }

    override fun onMaterialDoubleClick(
        track: NLETrack,
        slot: NLETrackSlot,
        e: MotionEvent
    ): Boolean {
        super.onMaterialDoubleClick(track, slot, e)
        // The text editor is hidden only when a different slot was selected, so double-tapping the
        // current slot leaves the editor open.
        if (editorContext?.selectedNleCoverTrackSlot()?.uuid.isNullOrBlank().not()
            && slot.uuid != editorContext?.selectedNleCoverTrackSlot()?.uuid
        ) {
            ServiceManager.getService(ICKStyleTextEditor::class.java).hide()
        }
        editorContext?.let {
            it.setVariable("selected_video_cover_track_slot", slot)
            it.setVariable(
                "selected_video_cover_track",
                NLESupportUtils.getCoverStickerTrackBySlot(editorContext!!, slot)
            )
            it.setVariable(
                "slot_select_change_event",
                SelectSlotEvent(slot, true)
            )
        }
        previewPanelViewModel?.setCurrentSelectedSlot(track to slot)
        // Posted after the selection variables and preview selection are set, so observers of this
        // event can read the double-tapped slot.
        stickerUIViewModel?.showTextPanelEvent?.value = ShowTextPanelEvent(true)
        return true
    }

}
