/*
 * Declares the operations on main-track and picture-in-picture media. Most of them take a
 * CommitLevel whose default decides how the change lands. Cutting, copying, moving, clipping,
 * deleting, rotating and mirroring default to DONE. Volume, alpha, curve speed and speed default
 * to COMMIT, and only done() counts as an undo step.
 */
package com.ss.ugc.android.editor.core.handler

import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.ChangeCurveSpeedParam
import com.ss.ugc.android.editor.core.api.params.ChangeSpeedParam
import com.ss.ugc.android.editor.core.api.params.CropParam
import com.ss.ugc.android.editor.core.api.params.EditMedia
import com.ss.ugc.android.editor.core.api.params.ImageCoverParam
import com.ss.ugc.android.editor.core.api.params.ImportParam
import com.ss.ugc.android.editor.core.api.params.MaskParam
import com.ss.ugc.android.editor.core.api.params.StateCode

/**
 * Main-track and picture-in-picture media: import, cut, order, speed, volume and look of the
 * selected slot.
 */
interface ITrackNLEHandler {
    fun initMainTrack(selectedMedias: List<EditMedia>)
    fun addMediaToMainTrack(selectedMedias: List<EditMedia>, param: ImportParam): Boolean
    fun addMediaToSubTrack(selectedMedia: EditMedia, param: ImportParam): NLETrackSlot?
    fun replaceMediaForSlot(selectedMedias: List<EditMedia>): Boolean
    /**
     * The crop corners are fractions of the frame, from 0 to 1.
     */
    fun crop(param: CropParam, commitLevel: CommitLevel? = CommitLevel.DONE)
    fun mask(param: MaskParam, commitLevel: CommitLevel? = CommitLevel.DONE)
    fun splitVideo(commitLevel: CommitLevel? = CommitLevel.DONE): Boolean
    fun slotCopy(commitLevel: CommitLevel? = CommitLevel.DONE): NLETrackSlot?
    fun switchMainTrackSlotToPipTrack(commitLevel: CommitLevel? = CommitLevel.DONE): NLETrack?
    fun switchPipTrackSlotToMainTrack(commitLevel: CommitLevel? = CommitLevel.DONE): NLETrackSlot?
    fun moveMainTrackSlot(slot: NLETrackSlot, fromIndex: Int, toIndex: Int, commitLevel: CommitLevel? = CommitLevel.DONE)
    /**
     * start and duration are Ints in ms, as MainTrackSlotClipEvent carries them; side 0 means the
     * left edge was dragged.
     */
    fun clipMainTrackSlot(slot: NLETrackSlot, start: Int, duration: Int, side: Int, commitLevel: CommitLevel? = CommitLevel.DONE)
    /**
     * The arguments match TrackSlotMoveEvent; isInsert places the slot in a new track between two
     * others.
     */
    fun moveTrackSlot(
        fromTrackIndex: Int, toTrackIndex: Int, slot: NLETrackSlot, newStart: Long, curPosition: Long,
        newDuration: Long, isInsert: Boolean, commitLevel: CommitLevel? = CommitLevel.DONE
    )
    fun clipTrackSlot(slot: NLETrackSlot, startTime: Long, duration: Long, commitLevel: CommitLevel? = CommitLevel.DONE)
    fun closeOriVolume(isAllMute: Boolean, commitLevel: CommitLevel? = CommitLevel.DONE)
    /**
     * Suspends; the StateCode reports the outcome, such as no selection, a too-short slot or an
     * image.
     */
    suspend fun freezeFrame(freezeFrameTime: Int, commitLevel: CommitLevel? = CommitLevel.DONE): StateCode?
    fun importImageCover(param: ImageCoverParam)
    fun deleteVideo(slot: NLETrackSlot?, commitLevel: CommitLevel? = CommitLevel.DONE): Boolean
    fun rotate(commitLevel: CommitLevel? = CommitLevel.DONE): Boolean
    fun mirror(commitLevel: CommitLevel? = CommitLevel.DONE): Boolean
    fun reversePlay(listener: IReverseListener?)
    fun cancelReverse()
    fun changeVolume(volume: Float, commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean
    fun changeAlpha(alpha: Float, commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean
    fun changeCurveSpeed(param: ChangeCurveSpeedParam, commitLevel: CommitLevel? = CommitLevel.COMMIT)
    fun getVideoAbsSpeed(): Float
    /**
     * A null speed or changeTone in param keeps the slot's own value.
     */
    fun changeSpeed(param: ChangeSpeedParam, commitLevel: CommitLevel? = CommitLevel.COMMIT)
}
