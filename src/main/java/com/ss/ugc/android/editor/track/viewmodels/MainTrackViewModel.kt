/*
 * Turns each new main NLE track into observable updates for the track UI. updateNLETrack compares
 * the new track's stage with the stage kept from the previous call and publishes the sorted slots
 * with an UpdateType. It may then emit a tag refresh, and finally stores the track and stage for
 * the next comparison. Video animation changes found while diffing go out separately through
 * animUpdate, keyed by slot position.
 */
package com.ss.ugc.android.editor.track.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLEVideoAnimation
import com.ss.ugc.android.editor.core.utils.DLog
import com.ss.ugc.android.editor.track.data.MainTrackState
import com.ss.ugc.android.editor.track.data.UpdateType

class MainTrackViewModel : ViewModel() {
    companion object{
        private const val TAG ="MainTrackViewModel"
    }
    private val _trackUpdate = MutableLiveData<MainTrackState>()
    val trackUpdate: LiveData<MainTrackState> = _trackUpdate

    private val _tagUpdate = MutableLiveData<Unit>()
    val tagUpdate: LiveData<Unit> = _tagUpdate

    private val _animUpdate = MutableLiveData<Pair<Int/*position*/, NLEVideoAnimation?>>()
    val animUpdate: LiveData<Pair<Int, NLEVideoAnimation?>> = _animUpdate

    private var mainTrack: NLETrack? = null
    private var lastTrackStage: NLETrack? = null

    /**
     * Order matters: the diff must run before lastTrackStage is replaced, and updateTag reads the
     * trackUpdate value just set, so a RELOAD_ALL result suppresses the tag emission.
     */
    fun updateNLETrack(newTrack: NLETrack) {
        val upgradeStage = NLETrack.dynamicCast(newTrack.stage)
        updateMainTrack(upgradeStage, newTrack)
        updateTag()
        mainTrack = newTrack
        lastTrackStage = upgradeStage
    }

    private fun updateTag() {
        if (trackUpdate.value?.updateType != UpdateType.RELOAD_ALL) {
            _tagUpdate.value = Unit
        }
    }

    private fun updateMainTrack(newStage: NLETrack?, newTrack: NLETrack) {
        val startTime = System.currentTimeMillis()
        val diffTrack = diffTrack(newStage)
        val endTime = System.currentTimeMillis()
        DLog.d(TAG,"mainTrackUpdate: diffTrack cost: " + (endTime - startTime) + " type : " + diffTrack)

        _trackUpdate.value = MainTrackState(newTrack.sortedSlots, diffTrack)
    }

    /**
     * Returns RELOAD_ALL on the first call, when the new stage is null, or when slot counts
     * differ. For example, 3 old against 4 new slots gives RELOAD_ALL with no animation updates.
     * Otherwise the result is NONE, or RESET_NLE if any slot's stringId changed, or RELOAD_ALL as
     * soon as such a slot also fails diffSlotValue.
     */
    private fun diffTrack(newStage: NLETrack?): UpdateType {
        val oldSlotList = lastTrackStage?.sortedSlots ?: return UpdateType.RELOAD_ALL
        val newSlotList = newStage?.sortedSlots ?: return UpdateType.RELOAD_ALL

        if (oldSlotList.size != newSlotList.size) {
            // slot 数量发生改变，则重刷整个轨道
            return UpdateType.RELOAD_ALL
        }
        var nleId = UpdateType.NONE

        // Slots are paired by index in sorted order; an early RELOAD_ALL return skips the
        // remaining slots' animation checks.
        for (i in 0 until newSlotList.size) {
            val oldSlot = oldSlotList[i]
            val newSlot = newSlotList[i]
            val newSlotVideoAnims = newSlot.videoAnims
            val oldSlotVideoAnims = oldSlot.videoAnims
            // A slot whose animations were all removed emits (position, null).
            if (newSlotVideoAnims == null || newSlotVideoAnims.isEmpty()) {
                if (oldSlotVideoAnims != null && oldSlotVideoAnims.isNotEmpty()) {
                    _animUpdate.value = Pair(i, null)
                }
            }
            // Animations are matched by list index: one is emitted when no old animation sits at
            // that index or its uuid, start or end time differs.
            newSlotVideoAnims?.forEachIndexed { index, nleVideoAnimation ->
                val oldAnimation = oldSlotVideoAnims?.getOrNull(index)
                if (oldAnimation?.uuid != nleVideoAnimation.uuid || oldAnimation == null ||
                    oldAnimation.startTime != nleVideoAnimation.startTime ||
                    oldAnimation.endTime != nleVideoAnimation.endTime
                ) {
                    _animUpdate.value = Pair(i, nleVideoAnimation)
                }
            }
            // 仅 nle 的 ID 发生变化则重制nle
            if (oldSlot.stringId != newSlot.stringId) {
                nleId = UpdateType.RESET_NLE
                if (diffSlotValue(oldSlot, newSlot)) {
                    return UpdateType.RELOAD_ALL
                }
            }
        }
        return nleId
    }

    private fun diffSlotValue(
        oldSlot: NLETrackSlot,
        newSlot: NLETrackSlot
    ): Boolean {
        return diffVideoTrack(oldSlot, newSlot)
    }
}
