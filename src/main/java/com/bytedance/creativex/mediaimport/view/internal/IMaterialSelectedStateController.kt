/*
 * Contract for tracking each item's MaterialSelectedState. Selecting and cancelling both return
 * the resulting state, and each has its own Boolean check, alongside a nullable lookup and a reset
 * scoped by category.
 */
package com.bytedance.creativex.mediaimport.view.internal

import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory

interface IMaterialSelectedStateController<DATA> {

    fun checkSelectable(data: DATA): Boolean

    fun selectAndGetState(data: DATA): MaterialSelectedState

    fun cancelAndGetState(data: DATA): MaterialSelectedState

    fun checkCancelable(data: DATA): Boolean

    /**
     * A null result is mapped to NON_SELECTED by the getSelectState extension in
     * IMaterialSelectorHandler.
     */
    fun getStateOrNull(data: DATA): MaterialSelectedState?

    fun clearSelectState(category: LocalMediaCategory.Type = LocalMediaCategory.ALL)

}
