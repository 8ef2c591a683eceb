package com.ss.ugc.android.editor.main.bottom.panel.videoeffect

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.ss.ugc.android.editor.base.viewmodel.BaseEditorViewModel
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.FilterParam
import com.ss.ugc.android.editor.core.commit
import com.ss.ugc.android.editor.core.done
import com.ss.ugc.android.editor.core.event.KeyframeUpdate

/**
 * The blend mode of the selected clip: a filter named [BLEND_FILTER] with the mode's effect, and
 * the clip's opacity as its intensity (0..1). The chosen list position is kept on the slot.
 */
class BlendModeViewModel(activity: FragmentActivity) : BaseEditorViewModel(activity) {

    companion object {
        const val BLEND_FILTER = "blend_mode"
        const val EXTRA_BLEND_POSITION = "blend_mode_position"
    }

    private val selectedVideo: NLESegmentVideo?
        get() = nleEditorContext.selectedTrackSlot?.let { NLESegmentVideo.dynamicCast(it.mainSegment) }

    val saveIntensity: Float
        get() = selectedVideo?.alpha ?: 1f

    val savePosition: Int
        get() = nleEditorContext.selectedTrackSlot?.getExtra(EXTRA_BLEND_POSITION)?.toIntOrNull() ?: 0

    val blendModeKeyframe: LiveData<KeyframeUpdate>
        get() = nleEditorContext.keyframeUpdateEvent

    /**
     * Sets the mode at [position] (no [path]: the "none" item, which removes the mode) with
     * [intensity] as the clip's opacity; committed without an undo step (see [onDone]).
     */
    fun updateVideoTransform2(intensity: Float, path: String?, position: Int, resourceId: String?) {
        val slot = nleEditorContext.selectedTrackSlot ?: return
        val editor = nleEditorContext.editor
        editor.changeAlpha(intensity, CommitLevel.NONE)
        if (path.isNullOrEmpty()) {
            slot.getFilterByName(BLEND_FILTER)?.let { slot.removeFilter(it) }
        } else {
            editor.applyFilter(FilterParam(BLEND_FILTER, path, resourceId ?: ""), CommitLevel.NONE)
        }
        slot.setExtra(EXTRA_BLEND_POSITION, position.toString())
        if (nleEditorContext.keyframeEditor.hasKeyframe()) nleEditorContext.keyframeEditor.addOrUpdateKeyframe()
        nleEditorContext.commit()
    }

    fun onDone() {
        nleEditorContext.done()
    }
}
