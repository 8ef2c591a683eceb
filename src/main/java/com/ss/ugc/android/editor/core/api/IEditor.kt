/*
 * Declares the session's editing operations, grouped as media, transitions and animations,
 * stickers and texts, filters, audio and canvas. Structural operations default to
 * CommitLevel.DONE, while continuous adjustments such as volume, speed and sticker transforms
 * default to CommitLevel.COMMIT. Many operations take no slot argument, so their target comes from
 * the session's state rather than from their parameters. Results are Booleans, nullable slots or
 * tracks, or listener callbacks.
 */
package com.ss.ugc.android.editor.core.api

import com.bytedance.ies.nle.editor_jni.NLEEditor
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLEResourceNode
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLEVideoAnimation
import com.ss.ugc.android.editor.core.api.params.AdjustParam
import com.ss.ugc.android.editor.core.api.params.ApplyAnimParam
import com.ss.ugc.android.editor.core.api.params.AudioFilterParam
import com.ss.ugc.android.editor.core.api.params.AudioParam
import com.ss.ugc.android.editor.core.api.params.CanvasRatio
import com.ss.ugc.android.editor.core.api.params.ChangeCurveSpeedParam
import com.ss.ugc.android.editor.core.api.params.ChangeSpeedParam
import com.ss.ugc.android.editor.core.api.params.CropParam
import com.ss.ugc.android.editor.core.api.params.EditMedia
import com.ss.ugc.android.editor.core.api.params.FilterParam
import com.ss.ugc.android.editor.core.api.params.ImageCoverParam
import com.ss.ugc.android.editor.core.api.params.ImageStickerParam
import com.ss.ugc.android.editor.core.api.params.ImportParam
import com.ss.ugc.android.editor.core.api.params.MaskParam
import com.ss.ugc.android.editor.core.api.params.PlayAnimParam
import com.ss.ugc.android.editor.core.api.params.StateCode
import com.ss.ugc.android.editor.core.api.params.StickerResourceParam
import com.ss.ugc.android.editor.core.api.params.StickerTransformParam
import com.ss.ugc.android.editor.core.api.params.TextStyleInfo
import com.ss.ugc.android.editor.core.api.params.TextTemplateParam
import com.ss.ugc.android.editor.core.api.params.TransitionParam
import com.ss.ugc.android.editor.core.api.params.UpdateDurationParam
import com.ss.ugc.android.editor.core.event.SelectedTrackSlotEvent
import com.ss.ugc.android.editor.core.handler.IReverseListener
import java.util.HashSet

/**
 * Every editing operation of the session, each on the model of [nleEditor]. A commitLevel of null
 * leaves committing to the caller (see compose).
 */
interface IEditor {
    /**
     * This can be set either as a property or through setNLEEditor.
     */
    var nleEditor: NLEEditor

    /**
     * Reads nleEditor.model on each access, so after nleEditor is replaced it returns the new
     * editor's model.
     */
    val nleModel: NLEModel get() = nleEditor.model

    fun setNLEEditor(editor: NLEEditor)

    /**
     * Runs block with this editor as its receiver, so calls inside it can pass commitLevel = null
     * under the interface rule; compose's own level defaults to DONE.
     */
    fun compose(commitLevel: CommitLevel? = CommitLevel.DONE, block: IEditor.() -> Unit)

    // main and picture-in-picture media
    fun initMainTrack(selectedMedias: List<EditMedia>)
    /**
     * Each call without param builds a fresh ImportParam.
     */
    fun addMediaToMainTrack(selectedMedias: List<EditMedia>, param: ImportParam = ImportParam()): Boolean
    /**
     * Returns the new slot, or null.
     */
    fun addMediaToSubTrack(selectedMedia: EditMedia, param: ImportParam = ImportParam()): NLETrackSlot?
    fun replaceMediaForSlot(selectedMedias: List<EditMedia>): Boolean
    /**
     * The operations from crop to mirror default to CommitLevel.DONE, unlike the continuous
     * adjustments from changeVolume on.
     */
    fun crop(param: CropParam, commitLevel: CommitLevel? = CommitLevel.DONE)
    fun mask(param: MaskParam, commitLevel: CommitLevel? = CommitLevel.DONE)
    /**
     * Takes no slot or time, so what it splits comes from the session state rather than from its
     * arguments.
     */
    fun splitVideo(commitLevel: CommitLevel? = CommitLevel.DONE): Boolean
    fun slotCopy(commitLevel: CommitLevel? = CommitLevel.DONE): NLETrackSlot?
    fun switchMainTrackSlotToPipTrack(commitLevel: CommitLevel? = CommitLevel.DONE): NLETrack?
    fun switchPipTrackSlotToMainTrack(commitLevel: CommitLevel? = CommitLevel.DONE): NLETrackSlot?
    fun moveMainTrackSlot(nleTrackSlot: NLETrackSlot, fromIndex: Int, toIndex: Int, commitLevel: CommitLevel? = CommitLevel.DONE)
    /**
     * start and duration are Int here while clipTrackSlot takes Long, so callers that hold model
     * times must narrow them.
     */
    fun clipMainTrackSlot(slot: NLETrackSlot, start: Int, duration: Int, side: Int, commitLevel: CommitLevel? = CommitLevel.DONE)
    /**
     * fromTrackIndex and toTrackIndex pick the tracks, newStart and newDuration place the slot,
     * and isInsert chooses insert over overwrite by name only.
     */
    fun moveTrackSlot(
        fromTrackIndex: Int, toTrackIndex: Int, slot: NLETrackSlot, newStart: Long, curPosition: Long,
        newDuration: Long, isInsert: Boolean, commitLevel: CommitLevel? = CommitLevel.DONE
    )
    fun clipTrackSlot(slot: NLETrackSlot, startTime: Long, duration: Long, commitLevel: CommitLevel? = CommitLevel.DONE)
    fun closeOriVolume(isAllMute: Boolean, commitLevel: CommitLevel? = CommitLevel.DONE)
    /**
     * A suspend function, so it must be called from a coroutine; its StateCode result is nullable.
     */
    suspend fun freezeFrame(freezeFrameTime: Int, commitLevel: CommitLevel? = CommitLevel.DONE): StateCode?
    fun importImageCover(param: ImageCoverParam, commitLevel: CommitLevel? = CommitLevel.DONE)
    /**
     * With slot left at null, the target is not given by the caller.
     */
    fun deleteVideo(slot: NLETrackSlot? = null, commitLevel: CommitLevel? = CommitLevel.DONE): Boolean
    fun rotate(commitLevel: CommitLevel? = CommitLevel.DONE): Boolean
    fun mirror(commitLevel: CommitLevel? = CommitLevel.DONE): Boolean
    /**
     * Takes no commitLevel; results arrive through listener, which may be null. cancelReverse
     * pairs with this call.
     */
    fun reversePlay(listener: IReverseListener?)
    fun cancelReverse()
    /**
     * From here on, defaults are CommitLevel.COMMIT.
     */
    fun changeVolume(volume: Float, commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean
    fun changeAlpha(alpha: Float, commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean
    fun changeSpeed(param: ChangeSpeedParam, commitLevel: CommitLevel? = CommitLevel.COMMIT)
    fun changeCurveSpeed(param: ChangeCurveSpeedParam, commitLevel: CommitLevel? = CommitLevel.COMMIT)
    /**
     * Takes no arguments, like getAudioAbsSpeed for audio.
     */
    fun getVideoAbsSpeed(): Float

    // transitions and animations
    fun applyTransition(param: TransitionParam, commitLevel: CommitLevel? = CommitLevel.DONE)
    fun updateTransitionDuration(duration: Long, commitLevel: CommitLevel? = CommitLevel.COMMIT)
    fun applyToAll(param: TransitionParam, commitLevel: CommitLevel? = CommitLevel.COMMIT)
    /**
     * Takes a duration but no commitLevel.
     */
    fun playTransition(duration: Long)
    /**
     * This and getPostTransitionSlot return nullable slots, so callers must handle the absent
     * case.
     */
    fun getPreTransitionSlot(): NLETrackSlot?
    fun getPostTransitionSlot(): NLETrackSlot?
    fun applyAnimation(param: ApplyAnimParam, commitLevel: CommitLevel? = CommitLevel.COMMIT): NLETrackSlot?
    fun updateAnimDuration(param: UpdateDurationParam, commitLevel: CommitLevel? = CommitLevel.COMMIT): NLETrackSlot?
    fun playAnimation(param: PlayAnimParam)
    /**
     * These three lookups are keyed by the animType string and return nullable results.
     */
    fun getAppliedAnimPath(animType: String): String?
    fun getAppliedAnimProgress(animType: String): Float?
    fun getAppliedAnimation(animType: String): NLEVideoAnimation?

    // stickers and texts
    fun applyInfoSticker(resourceParam: StickerResourceParam, transformParam: StickerTransformParam? = null, commitLevel: CommitLevel? = CommitLevel.COMMIT): NLETrackSlot?
    fun applyImageSticker(param: ImageStickerParam, commitLevel: CommitLevel? = CommitLevel.COMMIT): NLETrackSlot?
    fun applyTextSticker(
        info: TextStyleInfo = TextStyleInfo.emptySticker(), transformParam: StickerTransformParam? = null,
        defaultFontPath: String? = null, commitLevel: CommitLevel? = CommitLevel.COMMIT
    ): SelectedTrackSlotEvent?
    fun applyEmojiSticker(utf8Code: String, commitLevel: CommitLevel? = CommitLevel.COMMIT): NLETrackSlot?
    fun updateTextSticker(updateWithKeyframe: Boolean = false, commitLevel: CommitLevel? = CommitLevel.COMMIT): NLETrackSlot?
    fun updateInfoOrImageSticker(commitLevel: CommitLevel? = CommitLevel.COMMIT): NLETrackSlot?
    fun removeSticker(commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean
    /**
     * Each value defaults to null, so a caller may name only some of them.
     */
    fun updateStickerTimeRange(startTime: Long? = null, endTime: Long? = null, commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean
    fun updateStickPosition(offsetX: Float? = null, offsetY: Float? = null, commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean
    fun updateStickerScale(scale: Float? = null, commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean
    fun updateStickerRotation(rotation: Float? = null, commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean
    fun updateStickerScaleAndRotation(scale: Float? = null, rotation: Float? = null, commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean
    /**
     * flipY alone is non-null and defaults to false, so leaving it out passes false rather than
     * null.
     */
    fun updateStickerFlip(flipX: Boolean? = null, flipY: Boolean = false, commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean
    /**
     * depNodes lists the resource nodes passed alongside the template parameter.
     */
    fun applyTextTemplate(param: TextTemplateParam, depNodes: List<NLEResourceNode>, commitLevel: CommitLevel? = CommitLevel.COMMIT): NLETrackSlot?
    fun updateTextTemplate(param: TextTemplateParam, depNodes: List<NLEResourceNode>, commitLevel: CommitLevel? = CommitLevel.COMMIT): NLETrackSlot?
    fun updateTextTemplate(commitLevel: CommitLevel? = CommitLevel.COMMIT): NLETrackSlot?

    // filters, beauty, matting, adjust
    fun applyFilter(param: FilterParam, commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean
    /**
     * Each Global variant sits beside a per-slot form with the same FilterParam.
     */
    fun applyGlobalFilter(param: FilterParam, commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean
    fun applyComposerFilter(param: FilterParam, commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean
    fun applyBeautyFilter(param: FilterParam, commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean
    fun applyGlobalBeautyFilter(param: FilterParam, commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean
    fun applyGlobalComposerBeautyFilter(param: FilterParam, commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean
    /**
     * Unlike the filter calls, matting takes the slot explicitly.
     */
    fun applyAIMatting(slot: NLETrackSlot, commitLevel: CommitLevel? = CommitLevel.COMMIT)
    fun cancelAIMatting(slot: NLETrackSlot, commitLevel: CommitLevel? = CommitLevel.COMMIT)
    fun applyAdjustFilter(param: AdjustParam, commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean
    fun applyGlobalAdjustFilter(param: AdjustParam, commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean
    /**
     * This and resetAllGlobalAdjustFilter take a java.util.HashSet of names and no commitLevel.
     */
    fun resetAllAdjustFilter(adjustSet: HashSet<String>)
    fun resetAllGlobalAdjustFilter(adjustSet: HashSet<String>)

    // audio
    fun addAudioTrack(param: AudioParam, autoSeekFlag: Int = 0, commitLevel: CommitLevel? = CommitLevel.DONE, slotCallBack: ((NLETrackSlot) -> Unit)? = null): Boolean
    /**
     * Returns the new slot, or null, instead of a Boolean.
     */
    fun addAudioTrackAtLast(param: AudioParam, commitLevel: CommitLevel? = CommitLevel.DONE): NLETrackSlot?
    fun replaceAudioForSlot(param: AudioParam, autoSeekFlag: Int = 0, commitLevel: CommitLevel? = CommitLevel.DONE): NLETrackSlot?
    fun deleteAudioTrack(slot: NLETrackSlot? = null, commitLevel: CommitLevel? = CommitLevel.COMMIT): Pair<NLETrack?, NLETrackSlot?>
    /**
     * cancelAudioFilter takes no parameter beyond the commit level.
     */
    fun applyAudioFilter(param: AudioFilterParam, commitLevel: CommitLevel? = CommitLevel.COMMIT)
    fun cancelAudioFilter(commitLevel: CommitLevel? = CommitLevel.COMMIT)
    /**
     * Uses the same ChangeSpeedParam as changeSpeed.
     */
    fun changeAudioSpeed(param: ChangeSpeedParam, commitLevel: CommitLevel? = CommitLevel.COMMIT)
    fun getAudioAbsSpeed(): Float
    fun isKeepTone(): Boolean
    /**
     * Takes a start time, as NLEModel.getAddTrackAudioLayer does.
     */
    fun genAddAudioLayer(startTime: Long): Int
    fun getAudioRecordCount(key: String): Int

    // canvas
    fun setRatio(ratio: Float, commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean
    /**
     * Both ratio readers take a CanvasRatio config; getOriginalRatio is the separate
     * original-ratio reading.
     */
    fun getRatio(canvasRatioConfig: CanvasRatio): Float
    fun getOriginalRatio(canvasRatioConfig: CanvasRatio): Float
    /**
     * resourceId defaults to null.
     */
    fun updateCanvasStyle(canvasStylePath: String, resourceId: String? = null, commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean
    fun getAppliedCanvasStylePath(): String?
    fun updateCanvasBlur(blurRadius: Float, commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean
    /**
     * Nullable, like getAppliedCanvasStylePath.
     */
    fun getAppliedCanvasBlurRadius(): Float?
    fun updateCanvasColor(color: List<Float>, commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean
    /**
     * The last canvas writers return Booleans; isOriginCanvas is their read-only check.
     */
    fun applyCanvasToAllSlots(commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean
    fun setOriginCanvas(commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean
    fun isOriginCanvas(): Boolean
}
