package com.ss.ugc.android.editor.main.bottom.panel.videoeffect

import androidx.fragment.app.FragmentActivity
import com.bytedance.ies.nle.editor_jni.NLEResourceNode
import com.bytedance.ies.nle.editor_jni.NLESegment
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.ss.ugc.android.editor.base.resource.ResourceItem
import com.ss.ugc.android.editor.base.viewmodel.BaseEditorViewModel
import com.ss.ugc.android.editor.core.EXTRA_EFFECT_SLOT
import com.ss.ugc.android.editor.core.done
import com.ss.ugc.android.editor.core.event.SelectedTrackSlotEvent
import com.ss.ugc.android.editor.core.getAddTrackLayer
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.getPipTrackList
import com.ss.ugc.android.editor.core.isEffectSlot
import com.ss.ugc.android.editor.core.setVETrackType
import com.ss.ugc.android.editor.core.setVariable
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory
import com.ss.ugc.android.editor.track.fuctiontrack.videoEffect.EffectApplyType

/**
 * The video effects' operations. An effect is a slot tagged with EXTRA_EFFECT_SLOT, holding the
 * effect's file as its segment's resource: on the effect track when it applies to everything, or
 * among a video track's videoEffects when it applies to the main video or a picture in picture.
 * Effects that overlap in time lie on different layers (the track panel shows a row a layer).
 */
class VideoEffectViewModel(activity: FragmentActivity) : BaseEditorViewModel(activity) {

    companion object {
        /** µs */
        const val DEFAULT_DURATION = 3_000_000L

        @JvmStatic
        fun get(activity: FragmentActivity): VideoEffectViewModel =
            EditViewModelFactory.viewModelProvider(activity).get(VideoEffectViewModel::class.java)
    }

    private val model get() = nleEditorContext.getNLEModel()

    private fun allEffects(): List<NLETrackSlot> =
        model.tracks.flatMap { it.videoEffects + it.slots }.filter { it.isEffectSlot() }

    private fun ownerOf(slot: NLETrackSlot): NLETrack? =
        model.tracks.firstOrNull { slot in it.slots || slot in it.videoEffects }

    /** The selected slot when it is a video effect of the model. */
    val selectedEffect: NLETrackSlot?
        get() = nleEditorContext.selectedTrackSlot?.takeIf { it.isEffectSlot() && ownerOf(it) != null }

    /** The effect of the item for three seconds from the play head, on everything; one step. */
    fun add(item: ResourceItem): NLETrackSlot {
        val start = nleEditorContext.player.curPosition() * 1000
        val slot = NLETrackSlot().apply {
            startTime = start
            endTime = start + DEFAULT_DURATION
            mainSegment = NLESegment().apply { resource = resourceOf(item) }
            setExtra(EXTRA_EFFECT_SLOT, "true")
        }
        place(slot, null)
        nleEditorContext.done()
        return slot
    }

    /** The effect's file becomes the item's; one step. */
    fun replace(slot: NLETrackSlot, item: ResourceItem) {
        slot.mainSegment.resource = resourceOf(item)
        nleEditorContext.done()
    }

    /** A copy of the selected effect right after it, where it applies; one step. */
    fun copy(): Boolean {
        val slot = selectedEffect ?: return false
        val copy = NLETrackSlot.dynamicCast(slot.deepClone(true))
        copy.startTime = slot.endTime
        copy.endTime = slot.endTime + slot.duration
        place(copy, ownerOf(slot)?.takeIf { slot in it.videoEffects })
        nleEditorContext.done()
        return true
    }

    /** Removes the selected effect (and the effect track once it is empty) and the selection; one step. */
    fun delete(): Boolean {
        val slot = selectedEffect ?: return false
        takeOut(slot)
        nleEditorContext.setVariable("selected_track_slot_event", SelectedTrackSlotEvent(null, null))
        nleEditorContext.done()
        return true
    }

    /** Where an effect may apply: everything, the main video, each picture-in-picture track. */
    fun applyItems(): List<EffectApplyItem> {
        val main = model.mainTrack
        return listOf(EffectApplyItem(EffectApplyType.APPLY_TYPE_ALL)) +
            listOfNotNull(main?.let { EffectApplyItem(EffectApplyType.APPLY_TYPE_MAIN, it, it.sortedSlots.firstOrNull()) }) +
            model.getPipTrackList().map { EffectApplyItem(EffectApplyType.APPLY_TYPE_SUB, it, it.sortedSlots.firstOrNull()) }
    }

    /** Where the selected effect applies now, among [applyItems]. */
    fun appliedItem(): EffectApplyItem? {
        val owner = ownerOf(selectedEffect ?: return null)
        val items = applyItems()
        return items.firstOrNull { it.track == owner } ?: items.first()
    }

    /** Moves the selected effect to apply where the item says; one step. */
    fun applyTo(item: EffectApplyItem): Boolean {
        val slot = selectedEffect ?: return false
        takeOut(slot)
        place(slot, item.track)
        nleEditorContext.done()
        return true
    }

    private fun resourceOf(item: ResourceItem) = NLEResourceNode().apply {
        resourceFile = item.path
        resourceId = item.resourceId
        resourceName = item.name
    }

    /**
     * Puts the effect on the video track's effects, or (null) on the effect track, which is made
     * when there is none; at the lowest layer where no other effect overlaps it.
     */
    private fun place(slot: NLETrackSlot, videoTrack: NLETrack?) {
        slot.layer = generateSequence(0) { it + 1 }.first { layer ->
            allEffects().none { it != slot && it.layer == layer && it.startTime < slot.endTime && slot.startTime < it.endTime }
        }
        if (videoTrack != null) {
            videoTrack.addVideoEffect(slot)
            return
        }
        val track = model.tracks.firstOrNull { it.trackType == NLETrackType.EFFECT } ?: NLETrack().apply {
            mainTrack = false
            trackType = NLETrackType.EFFECT
            extraTrackType = NLETrackType.EFFECT
            setVETrackType("effect")
            layer = model.getAddTrackLayer("effect")
            model.addTrack(this)
        }
        track.addSlot(slot)
    }

    private fun takeOut(slot: NLETrackSlot) {
        val owner = ownerOf(slot) ?: return
        if (!owner.removeSlot(slot)) owner.removeVideoEffect(slot)
        if (owner.trackType == NLETrackType.EFFECT && owner.slots.isEmpty()) model.removeTrack(owner)
    }
}
