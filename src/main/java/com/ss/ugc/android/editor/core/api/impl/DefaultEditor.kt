/*
 * Implements the editing API as a thin facade that adds no editing logic of its own. Each
 * operation is forwarded unchanged to one of ten handler objects, one per area: track, transition,
 * animation, audio, canvas, sticker, filter, adjust, beauty and AI matting. The handler's result
 * is returned as is. Every handler is built lazily from the same editor context on first use and
 * then kept for the life of this object, so any state a handler holds carries over between calls.
 * Most operations take a nullable CommitLevel that is passed straight to the handler, while
 * compose lets a caller run several operations and then commit or finish once.
 */
package com.ss.ugc.android.editor.core.api.impl

import com.bytedance.ies.nle.editor_jni.NLEEditor
import com.bytedance.ies.nle.editor_jni.NLEResourceNode
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLEVideoAnimation
import com.ss.ugc.android.editor.core.IEditorContext
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.IEditor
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
import com.ss.ugc.android.editor.core.commit
import com.ss.ugc.android.editor.core.done
import com.ss.ugc.android.editor.core.event.SelectedTrackSlotEvent
import com.ss.ugc.android.editor.core.handler.IAdjustNLEHandler
import com.ss.ugc.android.editor.core.handler.IAiMattingNLEHandler
import com.ss.ugc.android.editor.core.handler.IAnimationNLEHandler
import com.ss.ugc.android.editor.core.handler.IAudioNLEHandler
import com.ss.ugc.android.editor.core.handler.IBeautyNLEHandler
import com.ss.ugc.android.editor.core.handler.ICanvasNLEHandler
import com.ss.ugc.android.editor.core.handler.IFilterNLEHandler
import com.ss.ugc.android.editor.core.handler.IReverseListener
import com.ss.ugc.android.editor.core.handler.IStickerNLEHandler
import com.ss.ugc.android.editor.core.handler.ITrackNLEHandler
import com.ss.ugc.android.editor.core.handler.ITransitionNLEHandler
import com.ss.ugc.android.editor.core.handler.real.AIMattingNLEHandler
import com.ss.ugc.android.editor.core.handler.real.AdjustNLEHandler
import com.ss.ugc.android.editor.core.handler.real.AnimationNLEHandler
import com.ss.ugc.android.editor.core.handler.real.AudioNLEHandler
import com.ss.ugc.android.editor.core.handler.real.BeautyNLEHandler
import com.ss.ugc.android.editor.core.handler.real.CanvasNLEHandler
import com.ss.ugc.android.editor.core.handler.real.FilterNLEHandler
import com.ss.ugc.android.editor.core.handler.real.StickerNLEHandler
import com.ss.ugc.android.editor.core.handler.real.TrackNLEHandler
import com.ss.ugc.android.editor.core.handler.real.TransitionNLEHandler

import java.util.HashSet

/**
 * The only work done here is choosing which handler receives each call. Calls for one area always
 * reach the same handler instance, because each delegate is a lazy val that is initialized once.
 */
class DefaultEditor(private val editorContext: IEditorContext) : IEditor {

    companion object {
        const val useDynamicProxy = false
    }

    /**
     * The field names end in Proxy, but each one holds a handler built directly by its
     * constructor. Kotlin's default lazy is synchronized, so each constructor runs at most once
     * even under concurrent first access. A handler whose area is never used is never built.
     */
    private val transitionHandlerProxy: ITransitionNLEHandler by lazy { TransitionNLEHandler(editorContext) }
    private val animationHandlerProxy: IAnimationNLEHandler by lazy { AnimationNLEHandler(editorContext) }
    /**
     * The track handler serves the widest set of calls: import to the main and sub tracks, slot
     * moves and clips, crop, mask, split, copy, rotate, mirror, reverse, volume, alpha, freeze
     * frame, image cover, and video and curve speed.
     */
    private val trackHandlerProxy: ITrackNLEHandler by lazy { TrackNLEHandler(editorContext) }
    /**
     * The audio handler takes adding, replacing and deleting audio slots, audio filters and audio
     * speed. Plain video speed is routed to the track handler instead.
     */
    private val audioHandlerProxy: IAudioNLEHandler by lazy { AudioNLEHandler(editorContext) }
    private val canvasHandlerProxy: ICanvasNLEHandler by lazy { CanvasNLEHandler(editorContext) }
    private val stickerHandlerProxy: IStickerNLEHandler by lazy { StickerNLEHandler(editorContext) }
    private val filterHandlerProxy: IFilterNLEHandler by lazy { FilterNLEHandler(editorContext) }
    private val adjustHandlerProxy: IAdjustNLEHandler by lazy { AdjustNLEHandler(editorContext)}
    /**
     * Beauty filters have their own handler, separate from the general filter handler above, even
     * though both take FilterParam.
     */
    private val beautyFilterHandlerProxy: IBeautyNLEHandler by lazy { BeautyNLEHandler(editorContext) }
    private val aiMattingNLEHandlerProxy: IAiMattingNLEHandler by lazy { AIMattingNLEHandler(editorContext) }

    // current nle editor
    override var nleEditor: NLEEditor = NLEEditor()

    /**
     * Assigning nleEditor directly has the same effect, since the property is a public var. The
     * handlers were built from editorContext and are not given this value, so replacing it neither
     * rebuilds nor notifies them.
     */
    override fun setNLEEditor(editor: NLEEditor) {
        this.nleEditor = editor
    }

    /**
     * Runs block with this editor as receiver, then applies the commit level once, after every
     * change in the block has been made. COMMIT calls the context's commit and DONE calls its
     * done. Null or any other level ends with neither call. If block throws, the when is never
     * reached and nothing is committed here. Operations inside the block still take their own
     * commit level. To get a single commit for a batch, pass null to each inner call and COMMIT
     * here.
     */
    override fun compose(commitLevel: CommitLevel?, block: IEditor.() -> Unit) {
        block()
        when (commitLevel) {
            CommitLevel.COMMIT -> editorContext.commit()
            CommitLevel.DONE -> editorContext.done()
            else -> {}
        }
    }

    /**
     * Unlike the import methods below, this takes no ImportParam and returns nothing.
     */
    override fun initMainTrack(selectedMedias: List<EditMedia>) {
        this.trackHandlerProxy.initMainTrack(selectedMedias)
    }

    /**
     * Expression bodies like this one return whatever the handler returns, so the return type
     * follows the handler interface.
     */
    override fun addMediaToMainTrack(selectedMedias: List<EditMedia>, param: ImportParam) =
        this.trackHandlerProxy.addMediaToMainTrack(selectedMedias, param)

    override fun addMediaToSubTrack(selectedMedia: EditMedia, param: ImportParam) =
        this.trackHandlerProxy.addMediaToSubTrack(selectedMedia, param)

    /**
     * The handler's Boolean is returned unchanged.
     */
    override fun replaceMediaForSlot(selectedMedias: List<EditMedia>): Boolean =
        this.trackHandlerProxy.replaceMediaForSlot(selectedMedias)

    /**
     * Crop and mask both go to the track handler, with the commit level passed through untouched.
     */
    override fun crop(param: CropParam, commitLevel: CommitLevel?) =
        this.trackHandlerProxy.crop(param, commitLevel)

    override fun mask(param: MaskParam, commitLevel: CommitLevel?) =
        this.trackHandlerProxy.mask(param, commitLevel)

    /**
     * No slot is passed to split or copy, so the handler has to pick the target itself.
     */
    override fun splitVideo(commitLevel: CommitLevel?) =
        this.trackHandlerProxy.splitVideo(commitLevel)

    override fun slotCopy(commitLevel: CommitLevel?) =
        this.trackHandlerProxy.slotCopy(commitLevel)

    /**
     * The pair of switch methods moves a slot between the main track and the picture-in-picture
     * track. Both directions go to the same handler.
     */
    override fun switchMainTrackSlotToPipTrack(commitLevel: CommitLevel?) =
        this.trackHandlerProxy.switchMainTrackSlotToPipTrack(commitLevel)

    override fun switchPipTrackSlotToMainTrack(commitLevel: CommitLevel?) =
        this.trackHandlerProxy.switchPipTrackSlotToMainTrack(commitLevel)

    override fun moveMainTrackSlot(
        nleTrackSlot: NLETrackSlot, fromIndex: Int, toIndex: Int, commitLevel: CommitLevel?
    ) {
        this.trackHandlerProxy.moveMainTrackSlot(
            nleTrackSlot, fromIndex, toIndex, commitLevel
        )
    }

    /**
     * Start and duration are Int here, while clipTrackSlot below takes Long values. Callers must
     * convert to the matching width.
     */
    override fun clipMainTrackSlot(
        slot: NLETrackSlot,
        start: Int,
        duration: Int,
        side: Int,
        commitLevel: CommitLevel?
    ) {
        this.trackHandlerProxy.clipMainTrackSlot(slot, start, duration, side, commitLevel)
    }

    /**
     * All eight arguments are forwarded in their declared order. newStart, curPosition and
     * newDuration are all Long, so swapping two of them would still compile. Keep the order
     * exactly when editing this call.
     */
    override fun moveTrackSlot(
        fromTrackIndex: Int,
        toTrackIndex: Int,
        slot: NLETrackSlot,
        newStart: Long,
        curPosition: Long,
        newDuration: Long,
        isInsert: Boolean,
        commitLevel: CommitLevel?
    ) {
        this.trackHandlerProxy.moveTrackSlot(
            fromTrackIndex,
            toTrackIndex,
            slot,
            newStart,
            curPosition,
            newDuration,
            isInsert,
            commitLevel
        )
    }

    override fun clipTrackSlot(
        slot: NLETrackSlot,
        startTime: Long,
        duration: Long,
        commitLevel: CommitLevel?
    ) {
        this.trackHandlerProxy.clipTrackSlot(slot, startTime, duration, commitLevel)
    }

    /**
     * isAllMute is passed through unchanged, and the track handler decides which slots it affects.
     */
    override fun closeOriVolume(isAllMute: Boolean, commitLevel: CommitLevel?) {
        this.trackHandlerProxy.closeOriVolume(isAllMute, commitLevel)
    }

    /**
     * This is a suspend function, so it must be called from a coroutine or another suspend
     * function. The nullable StateCode comes straight from the track handler.
     */
    override suspend fun freezeFrame(freezeFrameTime: Int, commitLevel: CommitLevel?): StateCode? =
        this.trackHandlerProxy.freezeFrame(freezeFrameTime, commitLevel)

    /**
     * Transition calls go to the transition handler and act on the transition the handler itself
     * targets, since none of them takes a slot argument.
     */
    override fun applyTransition(param: TransitionParam, commitLevel: CommitLevel?) =
        this.transitionHandlerProxy.applyTransition(param, commitLevel)

    override fun updateTransitionDuration(duration: Long, commitLevel: CommitLevel?) =
        this.transitionHandlerProxy.updateTransitionDuration(duration, commitLevel)

    /**
     * Takes the same TransitionParam as applyTransition but calls the handler's apply-to-all path.
     */
    override fun applyToAll(param: TransitionParam, commitLevel: CommitLevel?) =
        this.transitionHandlerProxy.applyToAll(param, commitLevel)

    override fun playTransition(duration: Long) =
        this.transitionHandlerProxy.playTransition(duration)

    /**
     * The slots before and after the current transition may be null, and null is returned
     * unchanged.
     */
    override fun getPreTransitionSlot(): NLETrackSlot? =
        this.transitionHandlerProxy.getPreTransitionSlot()

    override fun getPostTransitionSlot(): NLETrackSlot? =
        this.transitionHandlerProxy.getPostTransitionSlot()

    /**
     * Animation calls go to the animation handler. The getters below look up an applied animation
     * by its animType string.
     */
    override fun applyAnimation(param: ApplyAnimParam, commitLevel: CommitLevel?) =
        this.animationHandlerProxy.applyAnimation(param, commitLevel)

    /**
     * Returns the slot the handler reports after it changes the duration, or null.
     */
    override fun updateAnimDuration(param: UpdateDurationParam, commitLevel: CommitLevel?): NLETrackSlot? =
        this.animationHandlerProxy.updateAnimDuration(param, commitLevel)

    override fun playAnimation(param: PlayAnimParam) =
        this.animationHandlerProxy.playAnimation(param)

    override fun getAppliedAnimPath(animType: String) =
        this.animationHandlerProxy.getAppliedAnimPath(animType)

    override fun getAppliedAnimProgress(animType: String) =
        this.animationHandlerProxy.getAppliedAnimProgress(animType)

    /**
     * Returns null when the handler finds no animation of that type.
     */
    override fun getAppliedAnimation(animType: String): NLEVideoAnimation? =
        this.animationHandlerProxy.getAppliedAnimation(animType)

    override fun importImageCover(param: ImageCoverParam, commitLevel: CommitLevel?) =
        this.trackHandlerProxy.importImageCover(param)

    /**
     * slot may be null, and it is forwarded as given to the track handler.
     */
    override fun deleteVideo(slot: NLETrackSlot?, commitLevel: CommitLevel?) =
        this.trackHandlerProxy.deleteVideo(slot, commitLevel)

    override fun rotate(commitLevel: CommitLevel?) =
        this.trackHandlerProxy.rotate(commitLevel)

    override fun mirror(commitLevel: CommitLevel?) =
        this.trackHandlerProxy.mirror(commitLevel)

    /**
     * Reversal goes through the track handler with a nullable listener. cancelReverse goes to the
     * same handler instance, which is what lets it reach a reversal already in progress.
     */
    override fun reversePlay(listener: IReverseListener?) =
        this.trackHandlerProxy.reversePlay(listener)

    override fun cancelReverse() =
        this.trackHandlerProxy.cancelReverse()

    /**
     * Volume and alpha are forwarded as raw Float values with no range check at this level.
     */
    override fun changeVolume(volume: Float, commitLevel: CommitLevel?) =
        this.trackHandlerProxy.changeVolume(volume, commitLevel)

    override fun changeAlpha(alpha: Float, commitLevel: CommitLevel?) =
        this.trackHandlerProxy.changeAlpha(alpha, commitLevel)

    /**
     * Only audio speed goes to the audio handler. changeSpeed and changeCurveSpeed go to the track
     * handler.
     */
    override fun changeAudioSpeed(param: ChangeSpeedParam, commitLevel: CommitLevel?) =
        this.audioHandlerProxy.changeAudioSpeed(param, commitLevel)

    override fun changeCurveSpeed(param: ChangeCurveSpeedParam, commitLevel: CommitLevel?) =
        this.trackHandlerProxy.changeCurveSpeed(param, commitLevel)

    /**
     * Video speed is read from the track handler, and audio speed further below from the audio
     * handler.
     */
    override fun getVideoAbsSpeed() =
        this.trackHandlerProxy.getVideoAbsSpeed()

    /**
     * Sticker calls go to the sticker handler. A null transformParam is forwarded as is, and the
     * created slot or null is returned.
     */
    override fun applyInfoSticker(
        resourceParam: StickerResourceParam,
        transformParam: StickerTransformParam?,
        commitLevel: CommitLevel?
    ): NLETrackSlot? =
        this.stickerHandlerProxy.applyInfoSticker(resourceParam, transformParam, commitLevel)

    override fun applyImageSticker(
        param: ImageStickerParam,
        commitLevel: CommitLevel?
    ): NLETrackSlot? = this.stickerHandlerProxy.applyImageSticker(param, commitLevel)

    /**
     * Unlike the other apply methods, this returns the handler's SelectedTrackSlotEvent rather
     * than a slot.
     */
    override fun applyTextSticker(
        info: TextStyleInfo,
        transformParam: StickerTransformParam?,
        defaultFontPath: String?,
        commitLevel: CommitLevel?
    ): SelectedTrackSlotEvent? =
        this.stickerHandlerProxy.applyTextSticker(info, transformParam, defaultFontPath, commitLevel)

    /**
     * utf8Code is passed through as a string without any checking here.
     */
    override fun applyEmojiSticker(
        utf8Code: String,
        commitLevel: CommitLevel?
    ): NLETrackSlot? = this.stickerHandlerProxy.applyEmojiSticker(utf8Code, commitLevel)

    /**
     * updateWithKeyframe chooses the handler's keyframe update path. No slot is passed, so the
     * handler picks the sticker to update.
     */
    override fun updateTextSticker(updateWithKeyframe: Boolean, commitLevel: CommitLevel?): NLETrackSlot? =
        this.stickerHandlerProxy.updateTextSticker(updateWithKeyframe, commitLevel)

    override fun updateInfoOrImageSticker(commitLevel: CommitLevel?): NLETrackSlot? =
        this.stickerHandlerProxy.updateInfoOrImageSticker(commitLevel)

    override fun removeSticker(commitLevel: CommitLevel?): Boolean =
        this.stickerHandlerProxy.removeSticker(commitLevel)

    /**
     * Either bound may be null. Both are forwarded unchanged, and the handler's Boolean result is
     * returned.
     */
    override fun updateStickerTimeRange(
        startTime: Long?,
        endTime: Long?,
        commitLevel: CommitLevel?
    ): Boolean = this.stickerHandlerProxy.updateStickerTimeRange(startTime, endTime, commitLevel)

    override fun updateStickPosition(
        offsetX: Float?,
        offsetY: Float?,
        commitLevel: CommitLevel?
    ): Boolean = this.stickerHandlerProxy.updateStickPosition(offsetX, offsetY, commitLevel)

    override fun updateStickerScale(scale: Float?, commitLevel: CommitLevel?): Boolean =
        this.stickerHandlerProxy.updateStickerScale(scale, commitLevel)

    override fun updateStickerRotation(rotation: Float?, commitLevel: CommitLevel?): Boolean =
        this.stickerHandlerProxy.updateStickerRotation(rotation, commitLevel)

    /**
     * Scale and rotation travel in one call here, instead of through the two single-value methods
     * above.
     */
    override fun updateStickerScaleAndRotation(
        scale: Float?,
        rotation: Float?,
        commitLevel: CommitLevel?
    ): Boolean = this.stickerHandlerProxy.updateStickerScaleAndRotation(scale, rotation, commitLevel)

    override fun updateStickerFlip(flipX: Boolean?, flipY: Boolean, commitLevel: CommitLevel?): Boolean =
        this.stickerHandlerProxy.updateStickerFlip(flipX, flipY, commitLevel)

    /**
     * The dependent resource nodes are passed alongside the template parameter, so the handler
     * receives both.
     */
    override fun applyTextTemplate(
        param: TextTemplateParam,
        depNodes: List<NLEResourceNode>,
        commitLevel: CommitLevel?
    ): NLETrackSlot? = this.stickerHandlerProxy.applyTextTemplate(param, depNodes, commitLevel)

    override fun updateTextTemplate(
        param: TextTemplateParam,
        depNodes: List<NLEResourceNode>,
        commitLevel: CommitLevel?
    ): NLETrackSlot? = this.stickerHandlerProxy.updateTextTemplate(param, depNodes, commitLevel)

    /**
     * This overload takes only a commit level, unlike the one above that also takes a parameter
     * and nodes.
     */
    override fun updateTextTemplate(commitLevel: CommitLevel?): NLETrackSlot? =
        this.stickerHandlerProxy.updateTextTemplate(commitLevel)

    /**
     * Filter calls split by area: plain, global and composer filters go to the filter handler, and
     * beauty variants to the beauty handler.
     */
    override fun applyFilter(param: FilterParam, commitLevel: CommitLevel?): Boolean =
        this.filterHandlerProxy.applyFilter(param, commitLevel)

    override fun applyGlobalFilter(param: FilterParam, commitLevel: CommitLevel?): Boolean =
        this.filterHandlerProxy.applyGlobalFilter(param, commitLevel)

    override fun applyComposerFilter(param: FilterParam, commitLevel: CommitLevel?): Boolean =
        this.filterHandlerProxy.applyComposerFilter(param, commitLevel)

    override fun applyBeautyFilter(param: FilterParam, commitLevel: CommitLevel?): Boolean =
        this.beautyFilterHandlerProxy.applyBeautyFilter(param, commitLevel)

    override fun applyGlobalBeautyFilter(param: FilterParam, commitLevel: CommitLevel?): Boolean =
        this.beautyFilterHandlerProxy.applyGlobalBeautyFilter(param, commitLevel)

    override fun applyGlobalComposerBeautyFilter(param: FilterParam, commitLevel: CommitLevel?): Boolean =
        this.beautyFilterHandlerProxy.applyGlobalComposerBeautyFilter(param, commitLevel)

    /**
     * AI matting, unlike most calls here, takes an explicit slot, and applying and cancelling go
     * to the same handler.
     */
    override fun applyAIMatting(slot: NLETrackSlot, commitLevel: CommitLevel?) =
        this.aiMattingNLEHandlerProxy.applyAIMatting(slot, commitLevel)

    override fun cancelAIMatting(slot: NLETrackSlot, commitLevel: CommitLevel?) =
        this.aiMattingNLEHandlerProxy.cancelAIMatting(slot, commitLevel)

    /**
     * Adjust filters go to the adjust handler, with slot and global variants.
     */
    override fun applyAdjustFilter(param: AdjustParam, commitLevel: CommitLevel?): Boolean =
        this.adjustHandlerProxy.applyAdjustFilter(param, commitLevel)

    override fun applyGlobalAdjustFilter(param: AdjustParam, commitLevel: CommitLevel?): Boolean =
        this.adjustHandlerProxy.applyGlobalAdjustFilter(param, commitLevel)

    /**
     * The reset methods take a set of string keys and no commit level. Whatever the handler
     * returns is passed back unchanged.
     */
    override fun resetAllAdjustFilter(adjustSet: HashSet<String>) =
        this.adjustHandlerProxy.resetAllAdjustFilter(adjustSet)

    override fun resetAllGlobalAdjustFilter(adjustSet: HashSet<String>) =
        this.adjustHandlerProxy.resetAllGlobalAdjustFilter(adjustSet)

    /**
     * Audio slot deletion accepts a nullable slot and forwards it as is.
     */
    override fun deleteAudioTrack(slot: NLETrackSlot?, commitLevel: CommitLevel?) =
        this.audioHandlerProxy.deleteAudioTrack(slot, commitLevel)

    /**
     * slotCallBack is optional and handed to the handler, which decides when to call it. The
     * Boolean result comes from the handler.
     */
    override fun addAudioTrack(
        param: AudioParam,
        autoSeekFlag: Int,
        commitLevel: CommitLevel?,
        slotCallBack: ((NLETrackSlot) -> Unit)?
    ): Boolean {
        return this.audioHandlerProxy.addAudioTrack(
            param, autoSeekFlag, commitLevel, slotCallBack
        )
    }

    /**
     * Returns the slot the handler adds at the end of the audio tracks, or null.
     */
    override fun addAudioTrackAtLast(param: AudioParam, commitLevel: CommitLevel?): NLETrackSlot? =
        this.audioHandlerProxy.addAudioTrackAtLast(param, commitLevel)

    override fun changeSpeed(param: ChangeSpeedParam, commitLevel: CommitLevel?) =
        this.trackHandlerProxy.changeSpeed(param, commitLevel)

    override fun applyAudioFilter(param: AudioFilterParam, commitLevel: CommitLevel?) =
        this.audioHandlerProxy.applyAudioFilter(param, commitLevel)

    override fun cancelAudioFilter(commitLevel: CommitLevel?) =
        this.audioHandlerProxy.cancelAudioFilter(commitLevel)

    override fun getAudioAbsSpeed(): Float =
        this.audioHandlerProxy.getAudioAbsSpeed()

    override fun isKeepTone(): Boolean =
        this.audioHandlerProxy.isKeepTone()

    /**
     * Returns the layer number the audio handler computes for a new audio slot at startTime.
     */
    override fun genAddAudioLayer(startTime: Long): Int =
        this.audioHandlerProxy.genAddAudioLayer(startTime)

    /**
     * Returns the handler's count for the given key.
     */
    override fun getAudioRecordCount(key: String): Int =
        this.audioHandlerProxy.getAudioRecordCount(key)

    /**
     * Replacement uses the same AudioParam and autoSeekFlag as addAudioTrack, but returns the new
     * slot or null instead of a Boolean.
     */
    override fun replaceAudioForSlot(
        param: AudioParam, autoSeekFlag: Int, commitLevel: CommitLevel?
    ): NLETrackSlot? =
        this.audioHandlerProxy.replaceAudioForSlot(param, autoSeekFlag, commitLevel)

    /**
     * Canvas calls go to the canvas handler. setRatio takes the ratio as a raw Float.
     */
    override fun setRatio(ratio: Float, commitLevel: CommitLevel?): Boolean =
        this.canvasHandlerProxy.setRatio(ratio, commitLevel)

    /**
     * Both getters read a ratio for a given CanvasRatio config from the canvas handler.
     */
    override fun getRatio(canvasRatioConfig: CanvasRatio): Float =
        this.canvasHandlerProxy.getRatio(canvasRatioConfig)

    override fun getOriginalRatio(canvasRatioConfig: CanvasRatio): Float =
        this.canvasHandlerProxy.getOriginalRatio(canvasRatioConfig)

    override fun updateCanvasStyle(
        canvasStylePath: String,
        resourceId: String?,
        commitLevel: CommitLevel?
    ): Boolean = this.canvasHandlerProxy.updateCanvasStyle(
        canvasStylePath, resourceId, commitLevel
    )

    /**
     * Returns null when the handler reports no applied style. The blur getter below is nullable
     * for the same reason.
     */
    override fun getAppliedCanvasStylePath(): String? =
        this.canvasHandlerProxy.getAppliedCanvasStylePath()

    override fun updateCanvasBlur(blurRadius: Float, commitLevel: CommitLevel?): Boolean =
        this.canvasHandlerProxy.updateCanvasBlur(blurRadius, commitLevel)

    override fun getAppliedCanvasBlurRadius(): Float? =
        this.canvasHandlerProxy.getAppliedCanvasBlurRadius()

    /**
     * The color is passed as a list of Float components, with no check on its length here.
     */
    override fun updateCanvasColor(color: List<Float>, commitLevel: CommitLevel?): Boolean =
        this.canvasHandlerProxy.updateCanvasColor(color, commitLevel)

    /**
     * Applies the current canvas to all slots through the handler and returns its Boolean.
     */
    override fun applyCanvasToAllSlots(commitLevel: CommitLevel?): Boolean =
        this.canvasHandlerProxy.applyCanvasToAllSlots(commitLevel)

    /**
     * setOriginCanvas and isOriginCanvas both go to the same canvas handler, so the check reads
     * the state that handler keeps.
     */
    override fun setOriginCanvas(commitLevel: CommitLevel?): Boolean =
        this.canvasHandlerProxy.setOriginCanvas(commitLevel)

    override fun isOriginCanvas(): Boolean =
        this.canvasHandlerProxy.isOriginCanvas()

}
