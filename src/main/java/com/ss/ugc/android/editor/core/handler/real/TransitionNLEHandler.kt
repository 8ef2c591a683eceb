/*
 * Edits the transition at the join between a main-track slot and the slot after it. The
 * constructor listens for a LiveData click event and stores that slot pair through update.
 * applyTransition, updateTransitionDuration and playTransition act on the stored pair, so they do
 * nothing until an event (or update) has set it. applyToAll works differently: it walks every
 * sorted main-track slot. Each path that changes the model re-sorts the main track, realigns the
 * original-audio track when the transition overlaps, and then commits at the given level.
 */
package com.ss.ugc.android.editor.core.handler.real

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLEResourceNode
import com.bytedance.ies.nle.editor_jni.NLESegmentTransition
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.core.IEditorContext
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.TransitionParam
import com.ss.ugc.android.editor.core.asLiveData
import com.ss.ugc.android.editor.core.event.TransitionTrackSlotClickEvent
import com.ss.ugc.android.editor.core.handler.ITransitionNLEHandler
import com.ss.ugc.android.editor.core.mapper.OriAudioTrackSlotSyncManager
import com.ss.ugc.android.editor.core.utils.DLog
import java.util.concurrent.TimeUnit

// 这里只处理过渡相关的逻辑
class TransitionNLEHandler(editorContext: IEditorContext) : BaseNLEHandler(editorContext),
    ITransitionNLEHandler {

    /**
     * Keys for the metadata stored as extras on each NLESegmentTransition, read back as strings.
     */
    companion object {
        const val TRANSITION_TAB = "transition_tab"    //过渡动画类型
        const val TRANSITION_POSITION = "transition_position"
        const val TRANSITION_NAME = "transition_name"
        const val TRANSITION_MAX_DURATION = "transition_max_duration"
    }

    // 左侧边Slot
    private var preTransitionNleSlot: NLETrackSlot? = null
    // 右侧边Slot
    private var nextTransitionNleSlot: NLETrackSlot? = null

    private val defaultTransactionDuration = TimeUnit.MILLISECONDS.toMicros(1000) //默认转场动画时长

    private val minAnimDuration: Long
    private val maxAnimDuration: Long

    init {
        // The observer is tied to the activity's lifecycle, and the cast throws if the activity is
        // not a LifecycleOwner.
        editorContext.asLiveData<TransitionTrackSlotClickEvent>("transition_track_slot_click_event")
            .observe(editorContext.activity as LifecycleOwner) { transitionTrackSlotClickEvent ->
                transitionTrackSlotClickEvent?.apply {
                    DLog.d(
                        "LiveDataEnvProperties",
                        "getLiveData::preTrackSlot=${nleTrackSlot?.uuid}, nextTrackSlot = ${nextSegment?.uuid}"
                    )
                    update(nleTrackSlot, nextSegment)
                }
            }
        minAnimDuration = TimeUnit.MILLISECONDS.toMicros(100) //默认最小转场动画时长
        // This is 5,000,000 microseconds, the upper cap that getMaxDuration applies.
        maxAnimDuration = TimeUnit.MILLISECONDS.toMicros(5000) //默认可设置的最大动画时长
    }

    /**
     * Both slots are overwritten, including with null, and a null left slot turns the slot-based
     * operations into no-ops.
     */
    fun update(nleTrackSlot: NLETrackSlot?, nextSegment: NLETrackSlot?) {
        preTransitionNleSlot = nleTrackSlot
        nextTransitionNleSlot = nextSegment
    }

    override fun applyTransition(param: TransitionParam, commitLevel: CommitLevel?) {
        preTransitionNleSlot?.apply {
            // A null or empty transition clears the left slot's end transition instead of building
            // one.
            endTransition = if (TextUtils.isEmpty(param.transition)) {
                null
            } else {
                NLESegmentTransition().apply {
                    transitionDuration = param.duration

                    effectSDKTransition = NLEResourceNode().apply {
                        resourceFile = param.transition
                        resourceId = param.resourceId
                        resourceType = NLEResType.TRANSITION
                    }
                    overlap = param.isOverlap
                    setExtra(TRANSITION_POSITION, param.position.toString())
                    setExtra(TRANSITION_TAB, param.tabName)
                    // The maximum is computed from the slot pair as it is at apply time and is
                    // stored as text for later readers.
                    setExtra(TRANSITION_MAX_DURATION, getMaxDuration().toString())
                    param.transitionName?.let { setExtra(TRANSITION_NAME, it) }
                }
            }
        }
        // The effect id is set on the slot itself, not on the transition, so it is written even
        // when the transition was just cleared.
        param.effectId?.let {
            preTransitionNleSlot?.setExtra("slot_extra_transition_effect_id", it)
        }
        // The track is re-sorted before the overlap check, so the realign step runs on the updated
        // slot order.
        editorContext.mainTrack?.timeSort()
        // 如果当前是overlap，需要重新对齐原声轨道
        if (preTransitionNleSlot?.endTransition?.overlap == true) {
            OriAudioTrackSlotSyncManager.realign(nleModel)
        }
        executeCommit(commitLevel)
    }

    /**
     * Returns half the shorter slot's duration, capped at maxAnimDuration, or 0 if either slot is
     * missing. For example, slots of 3 s and 8 s give 1.5 s, and slots of 20 s and 12 s give 6 s,
     * which is capped to 5 s. When the durations are equal, the left slot is used.
     */
    private fun getMaxDuration(pre: NLETrackSlot? = preTransitionNleSlot, next: NLETrackSlot? = nextTransitionNleSlot): Long {
        if (pre == null || next == null) {
            return 0
        }
        val maxDuration = if (pre.duration > next.duration) {
            next.duration / 2
        } else {
            pre.duration / 2
        }
        return if (maxDuration > maxAnimDuration) {
            maxAnimDuration
        } else maxDuration
    }

    /**
     * This only changes a transition that already exists; with no slot or no transition, nothing
     * is sorted or committed.
     */
    override fun updateTransitionDuration(duration: Long, commitLevel: CommitLevel?) {
        preTransitionNleSlot?.let {
            val endTransition = it.endTransition
            endTransition?.let {
                it.transitionDuration = duration
                editorContext.mainTrack?.timeSort()
                // 设置时长，如果当前是overlap，需要重新对齐原声轨道
                if (endTransition.overlap) {
                    OriAudioTrackSlotSyncManager.realign(nleModel)
                }
                executeCommit(commitLevel)
            }
        }
    }

    override fun applyToAll(param: TransitionParam, commitLevel: CommitLevel?) {
        val slots = editorContext.mainTrack?.sortedSlots ?: return
        // At least two slots are needed, because a transition sits between a slot and the next
        // one.
        if (slots.size <= 1) {
            return
        }

        for ((index, slot) in slots.withIndex()) {
            // The last slot has no successor, so it gets no transition.
            if (index == slots.size - 1) {
                continue
            }

            if (param.transition.isEmpty()) {
                slot.endTransition = null
            } else {
                // An existing transition object is reused, so extras not overwritten here, such as
                // an older name, stay in place.
                val transition = slot.endTransition ?: NLESegmentTransition()
                transition.transitionDuration = param.duration

                val effectResource = NLEResourceNode().also {
                    it.resourceFile = param.transition
                    it.resourceId = param.resourceId
                    it.resourceType = NLEResType.TRANSITION
                }
                transition.effectSDKTransition = effectResource
                transition.overlap = param.isOverlap
                transition.setExtra(TRANSITION_TAB, param.tabName)
                transition.setExtra(TRANSITION_POSITION, param.position.toString())
                transition.setExtra(TRANSITION_MAX_DURATION, getMaxDuration(slot, slots[index + 1]).toString())
                if (!param.transitionName.isNullOrEmpty()) {
                    transition.setExtra(TRANSITION_NAME, param.transitionName)
                }
                slot.endTransition = transition
            }
        }
        editorContext.mainTrack?.timeSort()
        // 当前是overlap，需要重新对齐原声轨道
        if (param.isOverlap && param.transition.isNotEmpty()) {
            OriAudioTrackSlotSyncManager.realign(nleModel)
        }
        executeCommit(commitLevel)
    }

    /**
     * Plays a window around the cut. If the pre slot ends at 10 s with a duration of 1 s, the
     * window is 9.5–10.5 s without overlap and 9–10 s with overlap.
     */
    override fun playTransition(duration: Long) {
        editorContext.mainTrack
        if (null == preTransitionNleSlot) return
        val preSlotEndTime = preTransitionNleSlot!!.measuredEndTime
        val transitionTime = if (isOverlap()) duration else duration / 2
        val startTime = preSlotEndTime - transitionTime
        val endTime = startTime + duration
        player.playRange(startTime, endTime, false)
    }

    /**
     * Returns false when there is no left slot or it has no end transition.
     */
    private fun isOverlap(): Boolean {
        if (null == preTransitionNleSlot) return false

        val transition = preTransitionNleSlot!!.endTransition ?: return false
        return transition.overlap
    }

    /**
     * Returns the right slot as last set by update.
     */
    override fun getPostTransitionSlot(): NLETrackSlot? {
        return nextTransitionNleSlot
    }

    override fun getPreTransitionSlot(): NLETrackSlot? {
        return preTransitionNleSlot
    }
}
