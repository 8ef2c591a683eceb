/*
 * Adds to the core list view a stream of folder clicks, each carrying the item and an Int.
 */
package com.bytedance.creativex.mediaimport.view.api

import io.reactivex.Observable

interface IMediaSelectFolderListView<DATA> : IMediaCoreListView<DATA> {
    fun observeFolderClickEvent(): Observable<Pair<DATA, Int>>
}
