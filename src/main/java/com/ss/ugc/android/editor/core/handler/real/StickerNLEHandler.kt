/*
 * Each add call builds a segment of its kind (text, image, info, emoji as text, or text template)
 * and passes it to addSticker. addSticker wraps the segment in a slot on a new one-slot STICKER
 * track one layer above the highest track, adds the track to the model or its cover, sets the
 * selection variables and commits. The update calls read the slot through selectedNleTrackSlot, so
 * they act on whatever was last selected. They return false or null when nothing suitable is
 * selected. Some update calls only commit changes the caller already made to the segment.
 */
package com.ss.ugc.android.editor.core.handler.real

import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLEResourceNode
import com.bytedance.ies.nle.editor_jni.NLESegmentImageSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentInfoSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentTextSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentTextTemplate
import com.bytedance.ies.nle.editor_jni.NLEStyText
import com.bytedance.ies.nle.editor_jni.NLETextTemplateClip
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.ss.ugc.android.editor.core.IEditorContext
import com.ss.ugc.android.editor.core.NLESupportUtils
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.ImageStickerParam
import com.ss.ugc.android.editor.core.api.params.StickerResourceParam
import com.ss.ugc.android.editor.core.api.params.StickerTransformParam
import com.ss.ugc.android.editor.core.api.params.TextStyleInfo
import com.ss.ugc.android.editor.core.api.params.TextTemplateParam
import com.ss.ugc.android.editor.core.event.SelectedTrackSlotEvent
import com.ss.ugc.android.editor.core.handler.IStickerNLEHandler
import com.ss.ugc.android.editor.core.setVETrackType
import com.ss.ugc.android.editor.core.setVariable
import java.util.concurrent.TimeUnit

/**
 * Stickers and texts, each on a sticker track of its own above the others. A new one starts at the
 * play position and lasts three seconds; it becomes the selection, which the update calls act on.
 * In cover mode the track goes into the model's cover and the new one is the cover's selected slot.
 */
class StickerNLEHandler(editorContext: IEditorContext) : BaseNLEHandler(editorContext), IStickerNLEHandler {

    companion object {
        /**
         * Three seconds in µs, which is 3 000 000, the unit of slot times.
         * BaseNLEHandler.addGlobalFilterSlot uses it too.
         */
        val DEFAULT_DURATION: Long = TimeUnit.SECONDS.toMicros(3)
    }

    /**
     * A null transform gives offset 0,0, scale 1 and rotation 0. emoji is passed only by
     * applyEmojiSticker.
     */
    private fun addSticker(segment: NLESegmentSticker, transform: StickerTransformParam?, commitLevel: CommitLevel?, emoji: Boolean = false): SelectedTrackSlotEvent {
        // curPosition is in ms and slot times are in µs. For example, 1500 ms gives a start of 1
        // 500 000 and an end of 4 500 000.
        val start = TimeUnit.MILLISECONDS.toMicros(player.curPosition())
        val slot = NLETrackSlot().apply {
            mainSegment = segment
            startTime = start
            endTime = start + DEFAULT_DURATION
            transformX = transform?.x ?: 0f
            transformY = transform?.y ?: 0f
            scale = transform?.scale ?: 1f
            rotation = transform?.rotation ?: 0f
            if (emoji) setExtra("sticker_emoji", "true")
        }
        val track = NLETrack().apply {
            mainTrack = false
            // One above the highest layer among the model's tracks, or 1 in an empty model. In
            // cover mode this still reads the model's tracks, not the cover's.
            layer = (nleModel.tracks.maxOfOrNull { it.layer } ?: 0) + 1
            setVETrackType("sticker")
            trackType = NLETrackType.STICKER
            extraTrackType = NLETrackType.STICKER
            addSlot(slot)
        }
        // The slot copies the track's layer once the track has computed it.
        slot.layer = track.layer
        val event = SelectedTrackSlotEvent(track, slot)
        // Cover mode stores the track and slot under the cover keys and leaves
        // selected_track_slot_event unchanged. The returned event still carries both the track and
        // the slot.
        if (editorContext.isCoverMode()) {
            nleModel.cover.addTrack(track)
            editorContext.setVariable("selected_video_cover_track", track)
            editorContext.setVariable("selected_video_cover_track_slot", slot)
        } else {
            nleModel.addTrack(track)
            editorContext.setVariable("selected_track_slot_event", event)
        }
        // Commits only after the track is in place and the selection variables are written.
        executeCommit(commitLevel)
        return event
    }

    private fun effectFile(path: String, id: String, type: NLEResType) = NLEResourceNode().apply {
        resourceFile = path
        resourceId = id
        resourceType = type
    }

    override fun applyTextSticker(
        info: TextStyleInfo, transformParam: StickerTransformParam?, defaultFontPath: String?, commitLevel: CommitLevel?
    ): SelectedTrackSlotEvent {
        // The style's own font path wins; the default is used only when it is null. An empty
        // result adds no font node.
        val fontPath = info.fontPath ?: defaultFontPath
        val segment = NLESegmentTextSticker().apply {
            content = info.text
            // The whole TextStyleInfo is serialized to JSON to build the text style.
            style = NLEStyText(info.toJson()).apply {
                if (!fontPath.isNullOrEmpty()) font = NLEResourceNode().apply { resourceFile = fontPath }
            }
        }
        return addSticker(segment, transformParam, commitLevel)
    }

    override fun applyImageSticker(param: ImageStickerParam, commitLevel: CommitLevel?): NLETrackSlot? {
        val segment = NLESegmentImageSticker().apply {
            // Image stickers get an empty resource id. The pixel size passed in is stored on the
            // resource node.
            effectSDKFile = effectFile(param.path, "", NLEResType.IMAGE_STICKER).apply {
                width = param.imageWidth.toLong()
                height = param.imageHeight.toLong()
            }
        }
        return addSticker(segment, param.transformParam, commitLevel).nleTrackSlot
    }

    override fun applyInfoSticker(
        resourceParam: StickerResourceParam, transformParam: StickerTransformParam?, commitLevel: CommitLevel?
    ): NLETrackSlot? {
        val segment = NLESegmentInfoSticker().apply {
            // The resource id and name come from the picked resource, and the type is
            // INFO_STICKER.
            effectSDKFile = effectFile(resourceParam.path, resourceParam.resourceId, NLEResType.INFO_STICKER).apply {
                resourceName = resourceParam.name
            }
        }
        return addSticker(segment, transformParam, commitLevel).nleTrackSlot
    }

    /**
     * An emoji is a text sticker holding the emoji's characters.
     */
    override fun applyEmojiSticker(utf8Code: String, commitLevel: CommitLevel?): NLETrackSlot? {
        val segment = NLESegmentTextSticker().apply {
            content = utf8Code
            // The emoji is both the content and the style's text, with TextStyleInfo's other
            // defaults. The sticker_emoji extra set in addSticker is what tells it apart from
            // plain text.
            style = NLEStyText(TextStyleInfo(text = utf8Code).toJson())
        }
        return addSticker(segment, null, commitLevel, emoji = true).nleTrackSlot
    }

    /**
     * The shared shape of the transform updates: with no selection it returns false and does not
     * commit. Otherwise it runs the change and then commits. Because it is inline, the lambdas are
     * expanded in place.
     */
    private inline fun updateSelected(commitLevel: CommitLevel?, change: (NLETrackSlot) -> Unit): Boolean {
        val slot = selectedNleTrackSlot ?: return false
        change(slot)
        executeCommit(commitLevel)
        return true
    }

    /**
     * A start or end left null keeps the slot's own; a range that would end before it starts is refused.
     */
    override fun updateStickerTimeRange(startTime: Long?, endTime: Long?, commitLevel: CommitLevel?): Boolean {
        // Null bounds are filled from the slot before checking.
        val slot = selectedNleTrackSlot ?: return false
        val start = startTime ?: slot.startTime
        val end = endTime ?: slot.endTime
        // For example, a slot from 1 000 000 to 4 000 000 given endTime 500 000 and a null start
        // ends before it starts, so it is refused without a commit. A negative start is refused
        // too.
        if (start < 0 || end <= start) return false
        return updateSelected(commitLevel) {
            it.startTime = start
            it.endTime = end
        }
    }

    override fun updateStickerFlip(flipX: Boolean?, flipY: Boolean, commitLevel: CommitLevel?): Boolean =
        updateSelected(commitLevel) {
            // A null flipX leaves horizontal mirroring as it was, while flipY is written on every
            // call.
            flipX?.let { x -> it.mirror_X = x }
            it.mirror_Y = flipY
        }

    /**
     * A null rotation changes nothing but still returns true and commits.
     */
    override fun updateStickerRotation(rotation: Float?, commitLevel: CommitLevel?): Boolean =
        updateSelected(commitLevel) { slot -> rotation?.let { slot.rotation = it } }

    override fun updateStickerScale(scale: Float?, commitLevel: CommitLevel?): Boolean =
        updateSelected(commitLevel) { slot -> scale?.let { slot.scale = it } }

    /**
     * Each null argument leaves its own field unchanged; the other is still applied.
     */
    override fun updateStickerScaleAndRotation(scale: Float?, rotation: Float?, commitLevel: CommitLevel?): Boolean =
        updateSelected(commitLevel) { slot ->
            scale?.let { slot.scale = it }
            rotation?.let { slot.rotation = it }
        }

    /**
     * Each null offset leaves its axis unchanged.
     */
    override fun updateStickPosition(offsetX: Float?, offsetY: Float?, commitLevel: CommitLevel?): Boolean =
        updateSelected(commitLevel) { slot ->
            offsetX?.let { slot.transformX = it }
            offsetY?.let { slot.transformY = it }
        }

    /**
     * The caller has already changed the selected text's segment; this makes the change a step,
     * and a keyframe at the play position when asked.
     */
    override fun updateTextSticker(updateWithKeyframe: Boolean, commitLevel: CommitLevel?): NLETrackSlot? {
        val slot = selectedNleTrackSlot ?: return null
        // Returns null when the selection is not a text sticker. Templates and emoji-less segments
        // of other kinds are turned away here.
        NLESegmentTextSticker.dynamicCast(slot.mainSegment) ?: return null
        // The keyframe is written before the commit, so it belongs to the same step.
        if (updateWithKeyframe) editorContext.keyframeEditor.addOrUpdateKeyframe(false)
        executeCommit(commitLevel)
        return slot
    }

    /**
     * The caller has already changed the selected sticker or image sticker; this makes the change a
     * step, and, when the sticker has keyframes, the keyframe at the play position. Null when the
     * selection is neither.
     */
    override fun updateInfoOrImageSticker(commitLevel: CommitLevel?): NLETrackSlot? {
        val slot = selectedNleTrackSlot ?: return null
        // Text stickers and text templates are excluded here; they go through updateTextSticker
        // and updateTextTemplate.
        if (NLESegmentInfoSticker.dynamicCast(slot.mainSegment) == null && NLESegmentImageSticker.dynamicCast(slot.mainSegment) == null) return null
        // Keyframes are touched only when the slot already has some, unlike updateTextSticker,
        // where the caller decides.
        if (slot.keyframes.isNotEmpty()) editorContext.keyframeEditor.addOrUpdateKeyframe(false)
        executeCommit(commitLevel)
        return slot
    }

    /**
     * Removes the selected sticker, and its track once empty; the selection is cleared. In cover
     * mode it is the cover's text, from the cover's tracks.
     */
    override fun removeSticker(commitLevel: CommitLevel?): Boolean {
        val slot = selectedNleTrackSlot ?: return false
        if (editorContext.isCoverMode()) {
            // In cover mode the track is found through NLESupportUtils rather than the model. A
            // slot on no cover sticker track gives false and changes nothing.
            val track = NLESupportUtils.getCoverStickerTrackBySlot(editorContext, slot) ?: return false
            track.removeSlot(slot)
            if (track.slots.isEmpty()) nleModel.cover.removeTrack(track)
            editorContext.setVariable("selected_video_cover_track", null)
            editorContext.setVariable("selected_video_cover_track_slot", null)
            executeCommit(commitLevel)
            return true
        }
        val track = nleModel.getTrackBySlot(slot) ?: return false
        // A slot on the main track is refused, so this cannot remove video clips.
        if (track.mainTrack) return false
        track.removeSlot(slot)
        if (track.slots.isEmpty()) nleModel.removeTrack(track)
        // An event with a null track and a null slot clears the selection.
        editorContext.setVariable("selected_track_slot_event", SelectedTrackSlotEvent(null, null))
        executeCommit(commitLevel)
        return true
    }

    /**
     * Text clips are numbered by their position in param.texts, starting at 0.
     */
    private fun templateSegment(param: TextTemplateParam) = NLESegmentTextTemplate().apply {
        effectSDKFile = effectFile(param.templatePath, param.resourceId, NLEResType.TEXT_TEMPLATE)
        param.texts.forEachIndexed { i, text ->
            addTextClip(NLETextTemplateClip().apply {
                content = text
                index = i
            })
        }
    }

    /**
     * A text template; the fonts and other files it needs ([depNodes]) are kept in its resource's
     * "dep_resources" extra (their paths, one a line).
     */
    override fun applyTextTemplate(param: TextTemplateParam, depNodes: List<NLEResourceNode>, commitLevel: CommitLevel?): NLETrackSlot? {
        val segment = templateSegment(param)
        // A missing path becomes an empty line, so there is one line per node. For example, two
        // nodes give "a.ttf\nb.png".
        segment.effectSDKFile.setExtra("dep_resources", depNodes.joinToString("\n") { it.resourceFile ?: "" })
        return addSticker(segment, null, commitLevel).nleTrackSlot
    }

    override fun updateTextTemplate(commitLevel: CommitLevel?): NLETrackSlot? {
        val slot = selectedNleTrackSlot ?: return null
        // Only checks that the selection is a template before committing the caller's changes.
        NLESegmentTextTemplate.dynamicCast(slot.mainSegment) ?: return null
        executeCommit(commitLevel)
        return slot
    }

    override fun updateTextTemplate(param: TextTemplateParam, depNodes: List<NLEResourceNode>, commitLevel: CommitLevel?): NLETrackSlot? {
        val slot = selectedNleTrackSlot ?: return null
        NLESegmentTextTemplate.dynamicCast(slot.mainSegment) ?: return null
        // The whole segment is rebuilt from param, so texts, resource and dependency list all
        // replace the old ones. The slot keeps its times and transform.
        slot.mainSegment = templateSegment(param).also {
            it.effectSDKFile.setExtra("dep_resources", depNodes.joinToString("\n") { node -> node.resourceFile ?: "" })
        }
        executeCommit(commitLevel)
        return slot
    }
}
