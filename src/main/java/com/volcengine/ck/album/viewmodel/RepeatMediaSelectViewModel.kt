/*
 * Works out which selected media items must be refreshed when the selection changes. Adding an
 * item touches only that item. Removing an item touches it and every item after it, since their
 * positions in the selection shift. A move touches the whole span between the two positions.
 */
package com.volcengine.ck.album.viewmodel

import androidx.lifecycle.LifecycleOwner
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.viewmodel.MaterialSelectorViewModel
import kotlin.math.max
import kotlin.math.min

class RepeatMediaSelectViewModel(lifecycleOwner: LifecycleOwner) :
        MaterialSelectorViewModel(lifecycleOwner, true) {

    override fun getChangedSelectionsIndexed(
            isSelected: Boolean,
            data: MediaItem,
            addWithPosition: (indexedData: Pair<MediaItem, Int>?, indexOfAll: Int) -> Unit
    ): List<MediaItem> {
        val changed = mutableListOf<MediaItem>()
        if (isSelected) {
            changed.add(data)
            // A newly selected item is only appended, so the list holds just this item and the
            // callback gets it with -1 for both positions.
            addWithPosition.invoke(data to -1, -1)
        } else {
            // Deselecting an item also affects every selection after it
            val removeSelectionAfterIndex: Int? =
                    selectionListController.getSelectIndex(data).takeIf { it >= 0 }
            // If data is not in the selection (index below 0), nothing is returned and the
            // callback is not called.
            removeSelectionAfterIndex?.let {
                changed.addAll(this.selectedList.subList(it, this.selectedList.size))
                addWithPosition.invoke(null, it)
            }
        }
        return changed
    }

    override fun getChangedSelectionsOnMoved(from: Int, to: Int): List<MediaItem> {
        val changed = mutableListOf<MediaItem>()
        val start = min(from, to)
        val end = max(from, to)
        // Both ends are inclusive, so moving from 4 to 1 returns the selected items at 1, 2, 3 and
        // 4.
        changed.addAll(this.selectedList.subList(start, end + 1))
        return changed
    }
}
