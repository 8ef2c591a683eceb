package com.ss.ugc.android.editor.base.viewmodel

import androidx.fragment.app.FragmentActivity
import com.bytedance.ies.nle.editor_jni.NLESegmentTextSticker
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.base.resource.ResourceItem
import com.ss.ugc.android.editor.core.NLEExtConstants
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.StickerResourceParam
import com.ss.ugc.android.editor.core.api.params.StickerTransformParam
import com.ss.ugc.android.editor.core.done
import com.ss.ugc.android.editor.core.event.SelectedTrackSlotEvent
import com.ss.ugc.android.editor.core.getCurrentSticker
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.getVETrackType
import com.ss.ugc.android.editor.core.setVETrackType
import com.ss.ugc.android.editor.core.setVariable
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory
import java.util.concurrent.TimeUnit

/**
 * Sticker and text edits on the selected slot, over the editor's sticker operations. A subtitle is
 * a text slot tagged "isAutoSubtitle".
 */
class StickerViewModel(activity: FragmentActivity) : BaseEditorViewModel(activity) {

    /**
     * When set, a gesture on one subtitle moves, scales and turns all of them.
     */
    var shouldApplyToAllSubtitle: Boolean = false

    val isSubtitle: Boolean
        get() = nleEditorContext.selectedTrackSlot?.getExtra("isAutoSubtitle") == "1"

    /**
     * The selected slot's text (in cover mode the cover's), or null when the selection is no text sticker.
     */
    fun curSticker(): NLESegmentTextSticker? = getCurrentSticker(nleEditorContext)

    /**
     * The selected text, or a new empty one (then selected) when no text is selected.
     */
    fun trySelectStickerOrAdd(): NLESegmentTextSticker? {
        curSticker()?.let { return it }
        nleEditorContext.editor.applyTextSticker(commitLevel = CommitLevel.COMMIT)
        return curSticker()
    }

    /**
     * A new sticker lasts three seconds from the play position.
     */
    fun setStickerDefaultTime() {
        val start = TimeUnit.MILLISECONDS.toMicros(nleEditorContext.player.curPosition())
        nleEditorContext.editor.updateStickerTimeRange(start, start + DEFAULT_DURATION, CommitLevel.DONE)
    }

    fun updateTextSticker(commitLevel: CommitLevel? = CommitLevel.DONE): NLETrackSlot? =
        nleEditorContext.editor.updateTextSticker(nleEditorContext.keyframeEditor.hasKeyframe(), commitLevel)

    /**
     * A text left empty is removed when its panel closes.
     */
    fun tryDeleteEmptySticker() {
        val content = curSticker()?.content ?: return
        if (content.isEmpty() || content == NLEExtConstants.EMPTY_STICKER) {
            nleEditorContext.editor.removeSticker(CommitLevel.DONE)
        }
    }

    fun applyInfoSticker(item: ResourceItem, transformParam: StickerTransformParam? = null): NLETrackSlot? =
        nleEditorContext.editor.applyInfoSticker(
            StickerResourceParam(item.path, item.resourceId, item.name), transformParam, CommitLevel.DONE
        )

    fun removeSticker(): Boolean = nleEditorContext.editor.removeSticker(CommitLevel.DONE)

    /**
     * Cuts the selected sticker at the play position; the second part goes on a track of its own
     * and is selected.
     */
    fun splitSlot(): Boolean {
        val slot = nleEditorContext.selectedTrackSlot ?: return false
        val position = TimeUnit.MILLISECONDS.toMicros(nleEditorContext.player.curPosition())
        if (position <= slot.startTime || position >= slot.endTime) return false
        val second = NLETrackSlot.dynamicCast(slot.deepClone(true))
        second.startTime = position
        second.endTime = slot.endTime
        slot.endTime = position
        addOnNewTrack(second)
        return true
    }

    /**
     * Puts a copy of the selected sticker right after it, on a track of its own, and selects it.
     */
    fun copySlot(): NLETrackSlot? {
        val slot = nleEditorContext.selectedTrackSlot ?: return null
        val copy = NLETrackSlot.dynamicCast(slot.deepClone(true))
        copy.startTime = slot.endTime
        copy.endTime = slot.endTime + slot.duration
        addOnNewTrack(copy)
        return copy
    }

    private fun addOnNewTrack(slot: NLETrackSlot) {
        val model = nleEditorContext.getNLEModel()
        val source = nleEditorContext.selectedTrack
        val track = NLETrack().apply {
            mainTrack = false
            layer = (model.tracks.maxOfOrNull { it.layer } ?: 0) + 1
            source?.let {
                trackType = it.trackType
                extraTrackType = it.extraTrackType
                it.getVETrackType()?.let { type -> setVETrackType(type) }
            }
            addSlot(slot)
        }
        slot.layer = track.layer
        model.addTrack(track)
        nleEditorContext.setVariable("selected_track_slot_event", SelectedTrackSlotEvent(track, slot))
        nleEditorContext.done()
    }

    /**
     * Gives every subtitle the selected subtitle's position, scale and rotation.
     */
    fun applyCurGestureParamsToAllSubtitleIfNeed() {
        if (!isSubtitle || !shouldApplyToAllSubtitle) return
        val cur = nleEditorContext.selectedTrackSlot ?: return
        nleEditorContext.getNLEModel().tracks.forEach { track ->
            track.slots.filter { it.getExtra("isAutoSubtitle") == "1" && it.uuid != cur.uuid }.forEach {
                it.transformX = cur.transformX
                it.transformY = cur.transformY
                it.scale = cur.scale
                it.rotation = cur.rotation
            }
        }
        nleEditorContext.done()
    }

    companion object {
        private val DEFAULT_DURATION = TimeUnit.SECONDS.toMicros(3)

        @JvmStatic
        fun get(activity: FragmentActivity): StickerViewModel =
            EditViewModelFactory.viewModelProvider(activity).get(StickerViewModel::class.java)
    }
}
