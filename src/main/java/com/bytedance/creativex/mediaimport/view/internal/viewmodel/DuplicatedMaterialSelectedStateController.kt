/*
 * Tracks selection by counting how many times each item path has been selected, with separate
 * counts for video and image items as split by isVideo. Selecting adds one to the path's count and
 * cancelling takes one away, never going below zero. An item reads as selected while its count is
 * above zero, so the same material can be selected several times. Default gets getPath and isVideo
 * for MediaItem by delegating to IMaterialPropertyGetter.Default.
 */
package com.bytedance.creativex.mediaimport.view.internal.viewmodel

import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectedStateController
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState
import com.bytedance.creativex.mediaimport.view.internal.getSelectState
import com.bytedance.creativex.mediaimport.view.internal.validator.IMaterialPropertyGetter

/**
 * 允许重复添加的素材的选择状态控制器实现
 */
abstract class DuplicatedMaterialSelectedStateController<DATA> : IMaterialSelectedStateController<DATA>,
    IMaterialPropertyGetter<DATA> {

    /**
     * Maps a path to its current selection count; a path cancelled down to zero keeps an entry
     * with value 0.
     */
    private val videoSelectedStateMap = HashMap<String, Int>()

    private val imageSelectedStateMap = HashMap<String, Int>()

    override fun getStateOrNull(data: DATA): MaterialSelectedState? {
        // Null only for paths not selected since the last clear; a path whose count has fallen to
        // 0 gives NON_SELECTED.
        return getSelectedStateMap(data)[this.getPath(data)]?.let { it.asSelectedState() }
    }

    override fun selectAndGetState(data: DATA): MaterialSelectedState {
        val selectedStateMap = getSelectedStateMap(data)
        // Selecting the same path three times stores 1, then 2, then 3.
        selectedStateMap[this.getPath(data)] = (selectedStateMap[this.getPath(data)] ?: 0) + 1
        return MaterialSelectedState.SELECTED
    }

    override fun cancelAndGetState(data: DATA): MaterialSelectedState {
        val selectedStateMap = getSelectedStateMap(data)
        // Cancelling a path with no entry leaves the map unchanged.
        val selectCount = selectedStateMap[this.getPath(data)] ?: return MaterialSelectedState.NON_SELECTED
        // A count of 2 becomes 1 and still reports SELECTED; 1 becomes 0 and reports NON_SELECTED;
        // a stored 0 is clamped to 0 instead of -1.
        return (selectCount - 1).coerceIn(0, selectCount).also {
            selectedStateMap[this.getPath(data)] = it
        }.asSelectedState()
    }

    private fun getSelectedStateMap(data: DATA) =
        if (isVideo(data)) videoSelectedStateMap else imageSelectedStateMap

    private fun Int.asSelectedState(): MaterialSelectedState {
        return if (this > 0) MaterialSelectedState.SELECTED else MaterialSelectedState.NON_SELECTED
    }

    /**
     * Always true, because repeated selection of one path is allowed.
     */
    override fun checkSelectable(data: DATA): Boolean = true

    override fun checkCancelable(data: DATA): Boolean = getSelectState(data).isSelected

    /**
     * Category values other than VIDEO, IMAGE and ALL leave both maps as they are.
     */
    override fun clearSelectState(category: LocalMediaCategory.Type) {
        when (category) {
            LocalMediaCategory.Type.VIDEO -> videoSelectedStateMap.clear()
            LocalMediaCategory.Type.IMAGE -> imageSelectedStateMap.clear()
            LocalMediaCategory.Type.ALL -> {
                videoSelectedStateMap.clear()
                imageSelectedStateMap.clear()
            }
            else -> Unit
        }
    }

    open class Default : DuplicatedMaterialSelectedStateController<MediaItem>(),
        IMaterialPropertyGetter<MediaItem> by IMaterialPropertyGetter.Default
}
