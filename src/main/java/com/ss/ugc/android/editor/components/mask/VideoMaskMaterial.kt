/*
 * Preview video material that handles only mask-bearing slots, and only after enable(true) is
 * called; on attach it installs a VideoMaskMaterialEditor.
 */
package com.ss.ugc.android.editor.components.mask

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.preview.defaultmaterial.NLEVideoMaterial
import com.ss.ugc.android.editor.preview.material.coordinate.CoordinateYTypeEnum
import kotlin.math.absoluteValue

class VideoMaskMaterial : NLEVideoMaterial() {
    /**
     * Starts false, so canHandle rejects every slot until enable(true) is called.
     */
    private var enabled = false

    override fun coordinateScope(): Float = 1f
    override fun coordinateYType(): CoordinateYTypeEnum = CoordinateYTypeEnum.DOWN

    fun enable(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun canHandle(
        track: NLETrack,
        slot: NLETrackSlot
    ): Boolean {
        if (!enabled) return false
        // Accepts a slot when its name hash is nonzero and it holds at least one mask; null masks
        // count as zero.
        return slot.name.hashCode().absoluteValue > 0 && (slot.masks?.size() ?: 0) > 0
    }

    override fun onAttached(
        activity: FragmentActivity,
        viewParent: FrameLayout
    ) {
        super.onAttached(activity, viewParent)
        setMaterialEditor(VideoMaskMaterialEditor())
    }
}
