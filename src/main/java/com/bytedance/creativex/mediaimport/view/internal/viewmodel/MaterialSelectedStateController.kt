/*
 * Records one selected or not-selected flag per item path, in separate maps for video and image
 * items chosen by isVideo. Selecting twice has the same effect as selecting once. checkSelectable
 * refuses an item whose getSelectState is already selected, so a path is selected at most once at
 * a time. clearSelectState resets the maps by category.
 */
package com.bytedance.creativex.mediaimport.view.internal.viewmodel

import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectedStateController
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState
import com.bytedance.creativex.mediaimport.view.internal.getSelectState
import com.bytedance.creativex.mediaimport.view.internal.validator.IMaterialPropertyGetter

abstract class MaterialSelectedStateController<DATA> : IMaterialSelectedStateController<DATA>,
    IMaterialPropertyGetter<DATA> {
    /* 图片选择状态 */
    private val imageSelectedStateMap = HashMap<String, MaterialSelectedState>()
    /* 视频选择状态 */
    private val videoSelectedStateMap = HashMap<String, MaterialSelectedState>()

    override fun getStateOrNull(data: DATA): MaterialSelectedState? {
        // Null for paths not touched since the last clear; a cancelled path holds NON_SELECTED.
        return getSelectedStateMap(data)[this.getPath(data)]
    }

    override fun selectAndGetState(data: DATA): MaterialSelectedState {
        getSelectedStateMap(data)[this.getPath(data)] = MaterialSelectedState.SELECTED
        return MaterialSelectedState.SELECTED
    }

    override fun cancelAndGetState(data: DATA): MaterialSelectedState {
        // Writes NON_SELECTED even for a path that was never selected. After that, getStateOrNull
        // returns NON_SELECTED for it instead of null.
        getSelectedStateMap(data)[this.getPath(data)] = MaterialSelectedState.NON_SELECTED
        return MaterialSelectedState.NON_SELECTED
    }

    /**
     * An image and a video with the same path are kept in different maps and do not affect each
     * other.
     */
    private fun getSelectedStateMap(data: DATA) =
        if (isVideo(data)) videoSelectedStateMap else imageSelectedStateMap

    override fun checkSelectable(data: DATA): Boolean = !getSelectState(data).isSelected

    override fun checkCancelable(data: DATA): Boolean = getSelectState(data).isSelected

    /**
     * Category values other than VIDEO, IMAGE and ALL clear nothing.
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

    open class Default : MaterialSelectedStateController<MediaItem>(),
        IMaterialPropertyGetter<MediaItem> by IMaterialPropertyGetter.Default
}
