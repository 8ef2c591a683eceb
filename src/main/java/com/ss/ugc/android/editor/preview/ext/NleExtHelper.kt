/*
 * Extension helpers over the NLE editing model. The preview-only refresh flag is kept as the
 * string "TRUE" or "FALSE" in the editor's global extras. The mark and unmark helpers write it,
 * and onlyRefreshPreviewPanel is true only for an exact "TRUE", so an unset value reads as false.
 * The remaining helpers test a slot's segment type, run haptic feedback without letting exceptions
 * escape, and look up slots and tracks by uuid.
 */
package com.ss.ugc.android.editor.preview.ext

import android.text.TextUtils
import android.view.View
import com.bytedance.ies.nle.editor_jni.NLEEditor
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLESegmentImage
import com.bytedance.ies.nle.editor_jni.NLESegmentInfoSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentTextSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentTextTemplate
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot

fun NLEEditor.onlyRefreshPreviewPanel() = getGlobalExtra(
    "only_update_preview_panel") == "TRUE"

fun NLEEditor.markOnlyRefreshPreviewPanel() {
    setGlobalExtra("only_update_preview_panel", "TRUE")
}

fun NLEEditor.unMarkOnlyRefreshPreviewPanel() {
    setGlobalExtra("only_update_preview_panel", "FALSE")
}

/**
 * 是否是主轨slot
 */
fun NLETrackSlot.inMainTrack(nleModel: NLEModel) =  nleModel.getTrackBySlot(this)?.mainTrack ?: false

/**
 * 获取轨道类型
 */
fun NLETrack.getVETrackType(): String {
    // Returns whatever the track stores under the "track_type" extra key.
    return getExtra("track_type")
}

/**
 * 是否是文字模板
 */
fun NLETrackSlot.isTextTemplate() =  NLESegmentTextTemplate.dynamicCast(this.mainSegment) != null

/**
 * Each type test asks dynamicCast whether the slot's main segment belongs to that segment class; a
 * non-null result means it does.
 */
fun NLETrackSlot.isTextSticker() =  NLESegmentTextSticker.dynamicCast(this.mainSegment) != null

fun NLETrackSlot.isInfoSticker() =  NLESegmentInfoSticker.dynamicCast(this.mainSegment) != null

fun NLETrackSlot.isVideo() =  NLESegmentVideo.dynamicCast(this.mainSegment) != null

fun NLETrackSlot.isImage() =  NLESegmentImage.dynamicCast(this.mainSegment) != null


/**
 * Any exception from performHapticFeedback is caught and reported as false, the same result as
 * feedback that was not performed.
 */
fun View.safelyPerformHapticFeedback(feedbackConstant: Int) = runCatching {
    performHapticFeedback(feedbackConstant)
}.getOrDefault(false)


fun View.safelyPerformHapticFeedback(feedbackConstant: Int, flags: Int) = runCatching {
    performHapticFeedback(feedbackConstant, flags)
}.getOrDefault(false)


/**
 * 通过id获取TrackSlot
 */
fun NLEModel.getSlotById(id:String?):NLETrackSlot?{
    // Null and empty ids return null before any scan. Otherwise tracks and their slots are walked
    // in order, and the first slot with a matching uuid is returned, so a duplicated uuid yields
    // the earliest one.
    id?: return null
    if(TextUtils.isEmpty(id)){
        return null
    }
    for(trackModel in tracks){
        for(segmentModel in trackModel.slots){
            if(segmentModel.uuid == id){
                return segmentModel
            }
        }
    }
    return null
}

/**
 * Uses the same scan and null or empty id handling as getSlotById, but returns the track holding
 * the first matching slot.
 */
fun NLEModel.getTrackBySlotId(id:String?): NLETrack?{
    id?: return null
    if(TextUtils.isEmpty(id)){
        return null
    }
    for(trackModel in tracks){
        for(segmentModel in trackModel.slots){
            if(segmentModel.uuid == id){
                return trackModel
            }
        }
    }
    return null
}
