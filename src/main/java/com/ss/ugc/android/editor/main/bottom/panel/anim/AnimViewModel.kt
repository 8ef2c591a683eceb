package com.ss.ugc.android.editor.main.bottom.panel.anim

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.ss.ugc.android.editor.base.resource.ResourceItem
import com.ss.ugc.android.editor.base.viewmodel.BaseEditorViewModel
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.ApplyAnimParam
import com.ss.ugc.android.editor.core.api.params.PlayAnimParam
import com.ss.ugc.android.editor.core.api.params.UpdateDurationParam
import com.ss.ugc.android.editor.core.handler.real.AnimationNLEHandler
import com.ss.ugc.android.editor.core.toMilli
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory

/**
 * The in / out / combined animation of the selected slot (types "in", "out", "combine"), over the
 * editor's animation operations. Times in µs; the duration slider runs 0..1 from the default
 * duration up to the slot's length.
 */
class AnimViewModel(activity: FragmentActivity) : BaseEditorViewModel(activity) {

    val defaultAnimDuration: Long = AnimationNLEHandler.defaultAnimDuration

    /** The applied animation's duration as a 0..1 slider fraction. */
    val durationProgressVal = MutableLiveData<Float?>()

    /** Whether an animation of the panel's type is applied (the duration slider is shown then). */
    val showAnimDurationView = MutableLiveData<Boolean?>()

    /**
     * Applies the item's animation (the empty first item removes it) and plays it once.
     */
    fun applyAnim(animType: String, item: ResourceItem) {
        val slot = nleEditorContext.editor.applyAnimation(
            ApplyAnimParam(animType, item.path, item.resourceId), CommitLevel.DONE
        )
        updateDurationView(animType)
        slot?.let { nleEditorContext.editor.playAnimation(PlayAnimParam(animType, it)) }
    }

    /** The selected slot's length in seconds. */
    fun clipDuration(): Float = (nleEditorContext.selectedTrackSlot?.duration ?: 0L).toMilli() / 1000f

    fun updateAnimDuration(animType: String, progress: Float, done: Boolean) {
        val slot = nleEditorContext.selectedTrackSlot ?: return
        nleEditorContext.editor.getAppliedAnimation(animType) ?: return
        val length = (defaultAnimDuration + (slot.duration - defaultAnimDuration) * progress.coerceIn(0f, 1f)).toLong()
        val (start, end) = if (animType == AnimationNLEHandler.ANIM_OUT) slot.duration - length to slot.duration else 0L to length
        nleEditorContext.editor.updateAnimDuration(
            UpdateDurationParam(animType, start, end), if (done) CommitLevel.DONE else CommitLevel.COMMIT
        )
        durationProgressVal.value = progress
        if (done) nleEditorContext.editor.playAnimation(PlayAnimParam(animType, slot))
    }

    fun updateDurationView(animType: String) {
        val applied = nleEditorContext.editor.getAppliedAnimation(animType) != null
        showAnimDurationView.value = applied
        if (applied) durationProgressVal.value = nleEditorContext.editor.getAppliedAnimProgress(animType)
    }

    fun selectedAnimPath(animType: String): String? = nleEditorContext.editor.getAppliedAnimPath(animType)

    /** After undo or redo: the panel's state read again from the slot. */
    fun onUpdate(animType: String) = updateDurationView(animType)

    companion object {
        @JvmStatic
        fun get(activity: FragmentActivity): AnimViewModel =
            EditViewModelFactory.viewModelProvider(activity).get(AnimViewModel::class.java)
    }
}
