/*
 * Lets the same material sit in the selection list more than once by storing a fresh duplicate on
 * every add. For MediaItem, Default numbers each duplicate from a shared counter and finds entries
 * by path plus that number.
 */
package com.bytedance.creativex.mediaimport.view.internal.viewmodel

import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.validator.IMaterialPropertyGetter

import java.util.concurrent.atomic.AtomicInteger

abstract class MaterialDuplicatedSelectionListController<DATA> : MaterialSelectionListController<DATA>() {

    protected abstract fun createDuplicatedData(raw: DATA): DATA

    /* 允许重复选择素材 */
    override fun add(data: DATA, index: Int) {
        // The duplicate, not the argument, is what goes into selectedList and the typed list.
        super.add(createDuplicatedData(data), index)
    }

    open class Default : MaterialDuplicatedSelectionListController<MediaItem>(),
        IMaterialPropertyGetter<MediaItem> by IMaterialPropertyGetter.Default {

        private val generator = AtomicInteger()

        override fun createDuplicatedData(raw: MediaItem): MediaItem {
            // The counter starts at 0, so successive duplicates get 1, 2, 3 and so on.
            return raw.duplicate(generator.incrementAndGet())
        }

        override fun getSelectIndex(data: MediaItem): Int {
            selectedList.forEachIndexed { index, mediaItem ->
                if (getPath(mediaItem) != getPath(data)) return@forEachIndexed
                // A version of -1 on either side matches any entry with the same path; otherwise
                // the versions must be equal. The first match wins.
                if (data.version == -1 || mediaItem.version == -1 || mediaItem.version == data.version) {
                    return index
                }
            }
            return -1
        }
    }
}
