/*
 * Keeps the state of a panel that reorders picture-in-picture layers. It reads every PiP slot
 * sorted by transformZ and keeps the slots whose target time range holds the current position as
 * the effective list. It tracks the selected slot's index in that list and caches one thumbnail
 * per slot. initStatus must run first: it sets the position, snapshots each slot's transformZ and
 * builds the list. changePipSlotTransformZ and resetLayerStatus rewrite transformZ and commit;
 * clearStatus drops all state except the thumbnails.
 */
package com.ss.ugc.android.editor.main.bottom.panel.layer

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData

import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.android.dalrivio.VEUtils
import com.ss.ugc.android.editor.base.viewmodel.BaseEditorViewModel
import com.ss.ugc.android.editor.core.asLiveData
import com.ss.ugc.android.editor.core.commit
import com.ss.ugc.android.editor.core.getCurrentPosition
import com.ss.ugc.android.editor.core.publicUtils.MediaUtil
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory
import com.ss.ugc.android.editor.track.extension.targetTimeRange

class PipLayerViewModel(activity: FragmentActivity) : BaseEditorViewModel(activity) {

    companion object {
        fun get(activity: FragmentActivity): PipLayerViewModel =
            EditViewModelFactory.viewModelProvider(activity)[PipLayerViewModel::class.java]
    }

    var listener: ISlotFrameCompletedListener? = null

    /**
     * Both events are LiveData shared through the editor context under string keys, so other
     * observers of the same keys see these values.
     */
    val seekVideoPositionEvent: MutableLiveData<Long> =
        nleEditorContext.asLiveData<Long>("video_position_event") as MutableLiveData<Long>
    val slotSelectChangedEvent: MutableLiveData<NLETrackSlot?> =
        nleEditorContext.asLiveData<NLETrackSlot?>("selected_nle_track_slot") as MutableLiveData<NLETrackSlot?>

    private var allSlotList: List<NLETrackSlot> = emptyList()
    private var selectedSlot: NLETrackSlot? = nleEditorContext.selectedTrackSlot

    /**
     * Index of the selected slot in the effective list, or -1 when it is absent.
     */
    private var _position: Int = -1
    val position: Int
        get() = _position

    private var _effectiveSlotList: List<NLETrackSlot> = emptyList()
    val effectiveSlotList: List<NLETrackSlot>
        get() = _effectiveSlotList

    private var _isSelectedSlotEffective: Boolean = false
    val isSelectedSlotEffective: Boolean
        get() = _isSelectedSlotEffective

    private val _frameMap = hashMapOf<NLETrackSlot, Bitmap>()
    val frameMap: Map<NLETrackSlot, Bitmap>
        get() = _frameMap

    private val _originalLayerStatus = hashMapOf<NLETrackSlot, Int>()


    fun initStatus() {
        // The effective list is filtered against this value, so it must be set before
        // updateEffectiveList runs.
        seekVideoPositionEvent.value = nleEditorContext.getCurrentPosition() * 1000
        selectedSlot = nleEditorContext.selectedTrackSlot
        _isSelectedSlotEffective = selectedSlot?.targetTimeRange?.let { range ->
            seekVideoPositionEvent.value?.let { range.contains(it) }
        } == true
        allSlotList = nleEditorContext.allPipSlotListSortedByTransformZ()
        savePipLayerStatus()
        updateEffectiveList(true)
    }

    /**
     * Clamps the scaled current position into the selected slot. With start 5000 and position 3000
     * it returns 6000. With end 10000 and position 12000 it returns 9000. Without a selection it
     * returns the scaled position.
     */
    fun seekTime(): Long {
        var seekTime = nleEditorContext.getCurrentPosition() * 1000L
        selectedSlot?.let {
            seekTime = when {
                seekTime < it.startTime -> it.startTime + 1000
                seekTime > it.endTime -> it.endTime - 1000
                else -> seekTime
            }
        }
        return seekTime
    }

    private fun savePipLayerStatus() {
        allSlotList.forEach {
            _originalLayerStatus[it] = it.transformZ
        }
    }

    fun resetLayerStatus() {
        allSlotList.forEach {
            // Restores the transformZ snapshot from savePipLayerStatus, so it relies on initStatus
            // having run for these slots.
            it.transformZ = _originalLayerStatus[it]!!
        }
        allSlotList = allSlotList.sortedBy { slot -> slot.transformZ }
        updateEffectiveList(true)
        nleEditorContext.commit()
    }

    /**
     * Only a selected slot whose range holds the position refreshes the list, and the list is
     * filtered by seekVideoPositionEvent's value, not by this parameter.
     */
    fun updateWhenVideoPositionChanged(position: Long) {
        selectedSlot?.let {
            _isSelectedSlotEffective = it.targetTimeRange.contains(position)
            if (_isSelectedSlotEffective) updateEffectiveList(false)
        }
    }

    private fun updateEffectiveList(force: Boolean) {
        val tempList = mutableListOf<NLETrackSlot>()
        allSlotList.forEach {
            if (seekVideoPositionEvent.value?.let { value -> it.targetTimeRange.contains(value) } == true) {
                tempList.add(it)
            }
        }
        // Without force the list and index are rebuilt only when the membership or order changed.
        // Thumbnails are still filled in every time.
        if (force || _effectiveSlotList != tempList) {
            _effectiveSlotList = tempList.sortedBy { slot -> slot.transformZ }
            _position = _effectiveSlotList.indexOf(selectedSlot)
        }
        updatePipFrame()
    }

    /**
     * position indexes the effective list sorted by transformZ.
     */
    fun changePipSlotTransformZ(position: Int) {
        //位移后的
        val sortedEffective = _effectiveSlotList.sortedBy { it.transformZ }
        val targetSlot = sortedEffective[position]
        //位移前 选中的pip在allSlotList的位置
        val originalIndex = allSlotList.indexOf(selectedSlot)
        //位移后 选中的pip在allSlotList的位置
        val targetIndex = allSlotList.indexOf(targetSlot)

        // Moves the selected slot's z to the target's z and shifts the slots in between by one.
        // For z values A1 B2 C3 D4, moving B onto D gives A1 C2 D3 B4. Moving D onto B gives A1 D2
        // B3 C4.
        if (originalIndex < targetIndex) {
            // The target's z is read before the sublist is shifted.
            allSlotList[originalIndex].transformZ = allSlotList[targetIndex].transformZ
            allSlotList.subList(originalIndex + 1, targetIndex + 1)
                .forEach { it.transformZ = it.transformZ - 1 }
        } else {
            allSlotList[originalIndex].transformZ = allSlotList[targetIndex].transformZ
            allSlotList.subList(targetIndex, originalIndex).forEach { it.transformZ++ }
        }
        allSlotList = allSlotList.sortedBy { it.transformZ }
        updateEffectiveList(true)
        nleEditorContext.commit()
    }

    /**
     * Fills only missing entries, so each slot's thumbnail is produced once and kept.
     */
    private fun updatePipFrame() {
        for (slot in _effectiveSlotList) {
            if (_frameMap[slot] == null) {
                val resourceFile = slot.mainSegment.resource.resourceFile
                if (slot.mainSegment.type.name == "VIDEO") {
                    val metaDataInfoDetail = MediaUtil.getRealVideoMetaDataInfo(resourceFile)
                    // Requests the frame at timestamp 0 at the video's real width and height.
                    VEUtils.getVideoFrames2(
                        resourceFile, intArrayOf(0),
                        metaDataInfoDetail.width.toInt(),
                        metaDataInfoDetail.height.toInt(), false
                    ) { buffer, width, height, pts ->
                        buffer?.let {
                            val bitmap =
                                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                            // Rewinds the buffer so the copy starts from the first pixel.
                            buffer.position(0)
                            bitmap.copyPixelsFromBuffer(buffer)
                            _frameMap[slot] = bitmap
                            // Returns true once the frame is stored and false when no buffer
                            // arrived.
                            return@getVideoFrames2 true
                        }
                        false
                    }
                } else {
                    // Other segment types are decoded as image files. A failed decode leaves no
                    // entry, so it is tried again on the next update.
                    val bitmap: Bitmap? = BitmapFactory.decodeFile(resourceFile)
                    bitmap?.let { _frameMap[slot] = it }
                }
            }
        }
    }

    /**
     * _frameMap is kept, so thumbnails survive until this view model is gone.
     */
    fun clearStatus() {
        selectedSlot = null
        _isSelectedSlotEffective = false
        allSlotList = emptyList()
        _position = -1
        _effectiveSlotList = emptyList()
        _originalLayerStatus.clear()
    }
}
