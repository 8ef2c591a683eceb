/*
 * Keeps the ordered list of selected items plus a video list and an image list, split by isVideo.
 * Each add, remove and clear updates selectedList and the matching typed list together. As a
 * result, the typed lists hold the same items as selectedList filtered by type. The public
 * properties expose these mutable lists as read-only List views.
 */
package com.bytedance.creativex.mediaimport.view.internal.viewmodel

import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectionListController
import com.bytedance.creativex.mediaimport.view.internal.validator.IMaterialPropertyGetter

abstract class MaterialSelectionListController<DATA> : IMaterialSelectionListController<DATA>,
    IMaterialPropertyGetter<DATA> {

    /**
     * The main ordered selection; subclasses read it directly, for example to search by path.
     */
    protected val selectedList = mutableListOf<DATA>()
    override val selectionList: List<DATA>
        get() = selectedList
    private val _selectedImageList = mutableListOf<DATA>()
    /**
     * The typed lists keep the order items were added, not their positions in selectedList:
     * inserting at index 0 still appends here.
     */
    override val selectedImageList: List<DATA>
        get() = _selectedImageList
    private val _selectedVideoList = mutableListOf<DATA>()
    override val selectedVideoList: List<DATA>
        get() = _selectedVideoList

    /**
     * @param index 如果index<0，则添加到末尾
     */
    override fun add(data: DATA, index: Int) {
        // Only a negative index means append. An index above the list size makes MutableList.add
        // throw IndexOutOfBoundsException.
        if (index >= 0) {
            selectedList.add(index, data)
        } else {
            selectedList.add(data)
        }
        if (isVideo(data)) {
            _selectedVideoList.add(data)
        } else {
            _selectedImageList.add(data)
        }
    }

    override fun removeAt(index: Int): DATA {
        // The typed list drops an element by equality, which takes the first equal entry.
        return selectedList.removeAt(index).also {
            if (isVideo(it)) {
                _selectedVideoList.remove(it)
            } else {
                _selectedImageList.remove(it)
            }
        }
    }

    override fun remove(data: DATA): Boolean {
        // The typed list is updated even when selectedList held no such item; remove on an absent
        // element just returns false.
        return selectedList.remove(data).also {
            if (isVideo(data)) {
                _selectedVideoList.remove(data)
            } else {
                _selectedImageList.remove(data)
            }
        }
    }

    /**
     * Returns a snapshot of what was removed: in typed-list order for VIDEO and IMAGE, and in
     * selection order for ALL.
     */
    override fun clearSelectionList(category: LocalMediaCategory.Type): List<DATA> {
        return when (category) {
            LocalMediaCategory.Type.VIDEO -> {
                _selectedVideoList.toList().also {
                    _selectedVideoList.clear()
                    // selectedList is filtered by isVideo again rather than by the copied list.
                    selectedList.removeAll { isVideo(it) }
                }
            }
            LocalMediaCategory.Type.IMAGE -> {
                _selectedImageList.toList().also {
                    _selectedImageList.clear()
                    selectedList.removeAll { !isVideo(it) }
                }
            }
            LocalMediaCategory.Type.ALL -> {
                selectedList.toList().also {
                    selectedList.clear()
                    _selectedVideoList.clear()
                    _selectedImageList.clear()
                }
            }
        }
    }

    override fun getSelectIndex(data: DATA): Int {
        // Matches by path only and returns the first match, or -1 when there is none.
        selectedList.forEachIndexed { index, mediaItem ->
            if (this.getPath(mediaItem) == this.getPath(data)) return index
        }
        return -1
    }

    open class Default : MaterialSelectionListController<MediaItem>(),
        IMaterialPropertyGetter<MediaItem> by IMaterialPropertyGetter.Default
}
