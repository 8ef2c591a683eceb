/*
 * Hands out an ItemTouchHelper callback and a stream of SelectionItemTouchEvent values, so a list
 * can attach the one and observe the other.
 */
package com.bytedance.creativex.mediaimport.view.internal

import androidx.recyclerview.widget.ItemTouchHelper
import io.reactivex.Observable

interface IMaterialSelectionItemMovedCallback {
    fun provideItemTouchCallback(): ItemTouchHelper.Callback
    fun observeItemTouchEvent(): Observable<SelectionItemTouchEvent>
}
