/*
 * Edits the in, out or combined video animation on the editor's selected track slot, and reads
 * back its resource path, progress and animation object. applyAnimation finds any existing
 * animation of the requested type through NLESupportUtils, then removes it, builds a new
 * NLEVideoAnimation with its segment and resource node, or rewrites the existing one, and finally
 * commits. The start and end times come from calculateStartTime and calculateEndTime.
 * updateAnimDuration writes explicit times instead, and playAnimation previews the result on the
 * player.
 */
package com.ss.ugc.android.editor.core.handler.real

import android.text.TextUtils
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLEResourceNode
import com.bytedance.ies.nle.editor_jni.NLESegmentVideoAnimation
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLEVideoAnimation
import com.ss.ugc.android.editor.core.IEditorContext
import com.ss.ugc.android.editor.core.NLESupportUtils
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.ApplyAnimParam
import com.ss.ugc.android.editor.core.api.params.PlayAnimParam
import com.ss.ugc.android.editor.core.api.params.UpdateDurationParam
import com.ss.ugc.android.editor.core.handler.IAnimationNLEHandler
import com.ss.ugc.android.editor.core.utils.DLog
import java.util.concurrent.TimeUnit

class AnimationNLEHandler(editorContext: IEditorContext) : BaseNLEHandler(editorContext), IAnimationNLEHandler {
    companion object {
        const val ANIM_IN: String = "in"
        const val ANIM_OUT: String = "out"
        /**
         * These three strings are the only animType values the when blocks accept; any other value
         * throws IllegalArgumentException.
         */
        const val ANIM_ALL: String = "combine"
        /**
         * 500 ms as microseconds (500000), the default length of a new in or out animation and the
         * baseline for progress.
         */
        val defaultAnimDuration = TimeUnit.MILLISECONDS.toMicros(500)
    }

    override fun applyAnimation(param: ApplyAnimParam, commitLevel: CommitLevel?): NLETrackSlot? {
        DLog.d("AnimationHandler", "real::applyAnimation")
        val segment = selectedNleTrack ?: return null
        val nleTrackSlot = selectedNleTrackSlot ?: return null
        val nleAnim = NLESupportUtils.findAnimationByType(param.animType, nleTrackSlot)
        // Values in the param win, then the existing animation's resource; with neither the path
        // is empty, which is taken as a delete request below.
        val animPath = param.animPath ?: nleAnim?.segment?.resource?.resourceFile ?: ""
        val animId = param.animId ?: nleAnim?.segment?.resource?.resourceId ?: ""
        if (TextUtils.isEmpty(animPath)) { // delete anim
            if (nleTrackSlot.videoAnims.isNotEmpty()) {
                nleTrackSlot.removeVideoAnim(nleAnim)
                // Deletion always commits at DONE, whatever commitLevel was passed, and the method
                // returns null.
                executeCommit(CommitLevel.DONE)
            }
            return null
        }
        if (nleAnim == null) {
            // The slot's video animations are cleared first, so the new one is added alone.
            nleTrackSlot.clearVideoAnim()
            val newVideoAnim = NLEVideoAnimation()
            newVideoAnim.setExtra("videoAnimationType", param.animType)
            // nleAnim is null here, so only defaults apply: for a slot of 3000000 µs, out gives
            // 2500000 to 3000000, in gives 0 to 500000, combine gives 0 to 3000000.
            newVideoAnim.startTime = calculateStartTime(param.animType, nleTrackSlot, nleAnim)
            newVideoAnim.endTime = calculateEndTime(param.animType, nleTrackSlot, nleAnim)
            // construct NLESegmentVideoAnimation
            val videoAnim = NLESegmentVideoAnimation()
            // The same length goes to both the segment and the resource node so they agree.
            val animDuration = newVideoAnim.endTime - newVideoAnim.startTime
            videoAnim.animationDuration = animDuration
            val res = NLEResourceNode()
            res.resourceFile = animPath
            res.resourceType = NLEResType.ANIMATION_VIDEO
            res.resourceId = animId
            res.duration = animDuration
            videoAnim.effectSDKVideoAnimation = res
            newVideoAnim.segment = videoAnim
            // add newVideoAnim to nleTrackSlot
            nleTrackSlot.addVideoAnim(newVideoAnim)
        } else {
            // With an existing animation the calculators keep its own values: out keeps its
            // startTime, in keeps its measuredEndTime, combine keeps its duration.
            nleAnim.setExtra("videoAnimationType", param.animType)
            nleAnim.startTime = calculateStartTime(param.animType, nleTrackSlot, nleAnim)
            nleAnim.endTime = calculateEndTime(param.animType, nleTrackSlot, nleAnim)
            val nleReAnim = nleAnim.segment.apply {
                val animDuration = nleAnim.endTime - nleAnim.startTime
                this.animationDuration = animDuration
            }.effectSDKVideoAnimation
            nleReAnim.resourceFile = animPath
            nleReAnim.resourceId = animId
            nleReAnim.resourceType = NLEResType.ANIMATION_VIDEO
            nleReAnim.duration = nleAnim.endTime - nleAnim.startTime
        }

        // Returns the slot so the caller can refresh its view of it.
        executeCommit(commitLevel)
        return nleTrackSlot
    }

    private fun calculateStartTime(
        animType: String,
        slot: NLETrackSlot,
        nleAnim: NLEVideoAnimation?
    ): Long {
        return when (animType) {
            // An out animation is anchored to the end of the slot.
            ANIM_OUT -> nleAnim?.startTime ?: (slot.duration - defaultAnimDuration)
            ANIM_IN, ANIM_ALL -> 0
            else -> throw IllegalArgumentException("anim type not define")
        }
    }

    private fun calculateEndTime(
        animType: String,
        slot: NLETrackSlot,
        nleAnim: NLEVideoAnimation?
    ): Long {
        return when (animType) {
            ANIM_IN -> nleAnim?.measuredEndTime ?: defaultAnimDuration
            // A combined animation spans the whole slot unless it already has a duration.
            ANIM_ALL -> nleAnim?.duration ?: slot.duration
            ANIM_OUT -> slot.duration
            else -> throw IllegalArgumentException("anim type not define")
        }
    }

    /**
     * Unlike applyAnimation, this reads the selection from editorContext directly and returns null
     * when no animation of the type exists; the times are not checked against the slot.
     */
    override fun updateAnimDuration(param: UpdateDurationParam, commitLevel: CommitLevel?): NLETrackSlot? {
        val segment = editorContext.selectedTrack ?: return null
        val nleTrackSlot = editorContext.selectedTrackSlot ?: return null
        val nleAnim = NLESupportUtils.findAnimationByType(param.animType, nleTrackSlot) ?: return null
        nleAnim.startTime = param.animStartTime
        nleAnim.endTime = param.animEndTime
        val duration = param.animEndTime - param.animStartTime
        nleAnim.segment?.animationDuration = duration
        nleAnim.segment?.effectSDKVideoAnimation?.duration = duration
        DLog.d("AnimationHandler", "real::updateAnimDuration type:")
        executeCommit(commitLevel)
        return nleTrackSlot
    }

    override fun playAnimation(param: PlayAnimParam) {
        DLog.d("AnimationHandler", "real::playAnimation")
        val nleAnim = NLESupportUtils.findAnimationByType(param.animType, param.slot)
        // The call fills index 0 with the selected range start and index 1 with its end.
        val sliceArray = LongArray(2)
        editorContext.getSelectedSlotTimeRange(sliceArray)
        val layerStartTime = sliceArray[0] // layer self time rather than clip time
        val layerEndTime = sliceArray[1]
        val start: Long
        val end: Long
        if (nleAnim != null) {
            when (param.animType) {
                ANIM_IN, ANIM_ALL -> { start = layerStartTime }
                // An out preview starts one animation length before the slot's measured end, e.g.
                // end 5000000 and duration 500000 give 4500000.
                ANIM_OUT -> { start = param.slot.measuredEndTime - nleAnim.duration }
                else -> throw IllegalArgumentException("anim type not define")
            }

            when (param.animType) {
                ANIM_IN, ANIM_ALL -> { end = param.slot.startTime + nleAnim.duration }
                ANIM_OUT -> { end = layerEndTime }
                else -> throw IllegalArgumentException("anim type not define")
            }

            // Nothing plays when no animation of the type exists. The seek value is the range
            // start divided by 1000.
            if (layerStartTime != param.slot.startTime) { // click on layer: seek and play
                player.seek(layerStartTime / 1000)
                player.play()
            } else { // top of triple layer: play the range
                player.playRange(start, end)
            }
        }
    }

    /**
     * Returns null when no track or slot is selected, or when no animation of that type exists.
     */
    override fun getAppliedAnimPath(animType: String): String? {
        selectedNleTrack ?: return null
        val nleTrackSlot = selectedNleTrackSlot ?: return null
        val nleVideoAnimation =
            NLESupportUtils.findAnimationByType(animType, nleTrackSlot)
        return nleVideoAnimation?.segment?.resource?.resourceFile
    }

    override fun getAppliedAnimProgress(animType: String): Float? {
        selectedNleTrack ?: return null
        val nleTrackSlot = selectedNleTrackSlot ?: return null
        return calculateAnimProgress(nleTrackSlot, NLESupportUtils.findAnimationByType(animType, nleTrackSlot))
    }

    private fun calculateAnimProgress(
        slot: NLETrackSlot,
        nleAnim: NLEVideoAnimation?
    ): Float {
        // Progress is (animation duration - 500000) / (slot duration - 500000), or 0 with no
        // animation; e.g. slot 2500000 and animation 1500000 give 1000000 / 2000000 = 0.5.
        return 1.0f * (nleAnim?.let { it.duration - defaultAnimDuration } ?: 0L) / (slot.duration - defaultAnimDuration)
    }

    /**
     * Unlike the other getters, this needs only a selected slot, not a selected track.
     */
    override fun getAppliedAnimation(animType: String): NLEVideoAnimation? {
        val nleTrackSlot = selectedNleTrackSlot ?: return null
        return NLESupportUtils.findAnimationByType(animType, nleTrackSlot)
    }
}
