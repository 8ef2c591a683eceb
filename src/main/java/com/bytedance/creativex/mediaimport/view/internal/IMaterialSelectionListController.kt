/*
 * Contract for the list of selected items, with image and video subsets exposed as read-only
 * lists.
 */
package com.bytedance.creativex.mediaimport.view.internal

import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory

interface IMaterialSelectionListController<DATA> {

    /**
     * The index defaults to -1 when the caller gives no position.
     */
    fun add(data: DATA, index: Int = -1)

    fun remove(data: DATA): Boolean

    /**
     * Unlike remove, which reports a Boolean, removeAt returns the item it takes out.
     */
    fun removeAt(index: Int): DATA

    fun getSelectIndex(data: DATA): Int

    /**
     * The category defaults to LocalMediaCategory.ALL, and the result is a List of DATA.
     */
    fun clearSelectionList(category: LocalMediaCategory.Type = LocalMediaCategory.ALL): List<DATA>

    val selectedImageList: List<DATA>

    val selectedVideoList: List<DATA>

    val selectionList: List<DATA>

}
