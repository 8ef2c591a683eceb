/*
 * Selection view model for audio extraction: every item may be multi-selected, and it reports
 * which selected items get new position numbers after a select, deselect or move.
 */
package com.volcengine.ck.album.extractaudio

import androidx.lifecycle.LifecycleOwner
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.viewmodel.MaterialSelectorViewModel
import kotlin.Pair
import kotlin.math.max
import kotlin.math.min

class ExtractAudioViewModel(lifecycleOwner: LifecycleOwner) : MaterialSelectorViewModel(lifecycleOwner, true) {
    // 取消选中时，该位置之后的选中项序号都会变化
    override fun getChangedSelectionsIndexed(
        isSelected: Boolean,
        data: MediaItem,
        addWithPosition: (Pair<MediaItem, Int>?, actualEndIndex: Int) -> Unit
    ): List<MediaItem> {
        val list = mutableListOf<MediaItem>()
        if(isSelected){
            list.add(data)
            addWithPosition(data to -1,-1)
        }else{
            // An item not in the selection returns an empty list with no callback; deselecting B
            // from [A,B,C,D] gives index 1 and returns [B,C,D].
            val index = selectionListController.getSelectIndex(data).takeIf { it >= 0 } ?: return list
            list.addAll(selectedList.subList(index, selectedList.size))
            addWithPosition(null,index)
        }
        return list
    }

    /**
     * from: [0,1,2,3,4,5] to: [0,3,2,1,4,5]
     * changedSelection 应该从 from 开始是 [1,2,3]
     */
    override fun getChangedSelectionsOnMoved(
        from: Int,
        to: Int
    ): List<MediaItem> {
        val list = mutableListOf<MediaItem>()
        val min = min(from, to)
        val max = max(from, to)
        // Both ends are inclusive and must be in range or subList throws; moving 4 to 2 yields
        // items 2 to 4, copied into a new list.
        list.addAll(selectedList.subList(min,max+1))
        return list
    }

    override fun getSupportMultiSelect(data: MediaItem): Boolean = true
}
