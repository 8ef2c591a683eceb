/*
 * Video preview material that installs a default material editor with fixed line colours and
 * widths and keyframes enabled, and that reports rotation to the editor context. The context is
 * captured in onAttached, and until then the keyframe callback and the variable writes are skipped
 * through the null context. After the base class handles a rotation, the negated degree is
 * published under two context keys, which PreviewRotateHandler later clears. canHandle refuses the
 * slot while the video mask panel is open.
 */
package com.ss.ugc.android.editor.main.previewmaterial

import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.event.PanelEvent
import com.ss.ugc.android.editor.core.event.UpdateRotateEvent
import com.ss.ugc.android.editor.core.getVariable
import com.ss.ugc.android.editor.core.setVariable
import com.ss.ugc.android.editor.preview.RefreshLevel
import com.ss.ugc.android.editor.preview.defaultmaterial.NLEVideoMaterial
import com.ss.ugc.android.editor.preview.editor.DefaultMaterialEditor
import com.ss.ugc.android.editor.preview.editor.MaterialEditorConfig
import com.ss.ugc.android.editor.preview.utils.SizeUtil

class CkVideoMaterial: NLEVideoMaterial() {
    companion object {
        /**
         * The literal is a Long because it exceeds Int range, and toInt keeps its low 32 bits as
         * an ARGB colour with full alpha.
         */
        private const val RECT_LINE_COLOR = 0xFF10A2C5.toInt()
        private val RECT_STROKE_WIDTH_BOLD = SizeUtil.dp2px(3f)
        private val ADSORPTION_LINE_WIDTH = SizeUtil.dp2px(1.5f)
        private val ADSORPTION_LINE_LENGTH = SizeUtil.dp2px(44f)
        private val RECT_STROKE_WIDTH = SizeUtil.dp2px(1.5f)
    }

    /**
     * When a rotation gesture ends, the editor adds or updates a keyframe through the context's
     * keyframe editor, and does nothing if the material is not yet attached.
     */
    private val defaultEditor: DefaultMaterialEditor = DefaultMaterialEditor(
            MaterialEditorConfig(
                rectLineColor = RECT_LINE_COLOR,
                rectLineWidth = RECT_STROKE_WIDTH,
                adsorptionLineColor = RECT_LINE_COLOR,
                adsorptionLineWidth = ADSORPTION_LINE_WIDTH,
                adsorptionLineLength = ADSORPTION_LINE_LENGTH,
                tapLineColor = RECT_LINE_COLOR,
                tapLineWidth = RECT_STROKE_WIDTH_BOLD,
                keyframeSolutionLevel = RefreshLevel.PREVIEW_PANEL_AND_VE_SEQUENCE,
                keyframeEnable = true,
                refreshLevelOnControlRotationFinished = {
                    editorContext?.keyframeEditor?.addOrUpdateKeyframe()
                }
            )
    )

    private var editorContext: NLEEditorContext? = null


    override fun onAttached(activity: FragmentActivity, viewParent: FrameLayout) {
        super.onAttached(activity, viewParent)
        editorContext = ContextProvider.get(activity)
        setMaterialEditor(defaultEditor)
    }

    override fun onMaterialRotation(
        track: NLETrack,
        slot: NLETrackSlot,
        deltaDegree: Int
    ): Boolean {
        val ret = super.onMaterialRotation(track,slot,deltaDegree)
        // Rotation is truncated to Int, reduced by Kotlin's sign-keeping %, then negated: 370.5
        // gives 370, then 10, then -10, and -90 gives 90.
        val degree = -(slot.rotation.toInt() % 360)
        // The event is marked true with the degree as text. PreviewRotateHandler's CLOSENOW writes
        // a false event under the same key.
        editorContext?.setVariable(
            "update_rotate_degree",
            UpdateRotateEvent(
                true,
                degree.toString()
            )
        )
        // The same degree is also kept as an Int for readers that need the number and not the
        // event.
        editorContext?.setVariable(
            "current_rotate_degree",
            degree)
        // The base result is returned unchanged; publishing the degree does not affect whether the
        // rotation counts as handled.
        return ret
    }

    override fun canHandle(track: NLETrack, slot: NLETrackSlot): Boolean {
        val panelEvent = editorContext?.getVariable<PanelEvent>("panel_operation_event")
        if(panelEvent != null){
            // An open video mask panel blocks handling regardless of what the base class says, and
            // any other panel state defers to the base class.
            return !(panelEvent.panel == PanelEvent.Panel.VIDEO_MASK && panelEvent.state == PanelEvent.State.OPEN) && super.canHandle(track,slot)
        }

        return super.canHandle(track, slot)
    }

}
