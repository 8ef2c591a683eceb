/*
 * Extends the core list view with two streams: selection list events typed by the list's data, and
 * item touch events.
 */
package com.bytedance.creativex.mediaimport.view.internal

import com.bytedance.creativex.mediaimport.view.api.IMediaCoreListView
import io.reactivex.Observable

interface IMaterialSelectionListView<DATA> : IMediaCoreListView<DATA> {
    fun observeSelectorListEvent(): Observable<SelectionListEvent<DATA>>
    fun observeSelectorItemTouchEvent(): Observable<SelectionItemTouchEvent>
}
