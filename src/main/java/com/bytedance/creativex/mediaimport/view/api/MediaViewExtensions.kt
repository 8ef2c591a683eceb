/*
 * Adds a predicate-based way to pick folders on a folder list view model.
 */
package com.bytedance.creativex.mediaimport.view.api

import com.bytedance.creativex.mediaimport.view.internal.IMediaFolderListViewModel

fun <DATA> IMediaFolderListViewModel<DATA>.selectFolder(predicate: (DATA) -> Boolean) {
    // A null listData value makes this a no-op, and every matching item, not just the first, is
    // passed to selectFolder paired with its index.
    listData.value?.forEachIndexed { index, data ->
        if (predicate.invoke(data)) {
            selectFolder(data to index)
        }
    }
}
