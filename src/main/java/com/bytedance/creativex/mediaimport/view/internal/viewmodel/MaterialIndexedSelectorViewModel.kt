/*
 * Works out which selected items a selection change or a move affects. It reads selectedList and
 * selectionListController from MaterialSelectorViewModel.
 */
package com.bytedance.creativex.mediaimport.view.internal.viewmodel

import androidx.lifecycle.LifecycleOwner

import com.bytedance.creativex.mediaimport.repository.api.MediaItem

import kotlin.math.max
import kotlin.math.min

open class MaterialIndexedSelectorViewModel(lifecycleOwner: LifecycleOwner) :
    MaterialSelectorViewModel(lifecycleOwner) {
    override fun getChangedSelectionsIndexed(
        isSelected: Boolean,
        data: MediaItem,
        addWithPosition: (Pair<MediaItem, Int>?, Int) -> Unit
    ): List<MediaItem> {
        return mutableListOf<MediaItem>().also {
            // Selecting affects only the new item, and it is reported to addWithPosition with -1.
            if (isSelected) {
                it.add(data)
                addWithPosition(data to -1, -1)
            } else {
                // 取消选择
                val startIndex = selectionListController.getSelectIndex(data).takeIf { selectIndex ->
                    selectIndex >= 0
                }
                // Cancelling returns every item from the cancelled one to the end, since the later
                // items shift position. Cancelling index 2 of 5 returns items 2, 3 and 4. An item
                // not found (index -1) gives an empty list and no callback.
                startIndex?.let { index ->
                    it.addAll(selectedList.subList(index, selectedList.size))
                    addWithPosition(null, index)
                }
            }
        }
    }

    override fun getChangedSelectionsOnMoved(from: Int, to: Int): List<MediaItem> {
        return mutableListOf<MediaItem>().also {
            // from and to may come in either order, and the range includes both ends, so moving 4
            // to 1 returns items 1 through 4.
            val startIndex = min(from, to)
            val endIndex = max(from, to)
            it.addAll(selectedList.subList(startIndex, endIndex + 1))
        }
    }

}
