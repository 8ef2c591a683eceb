/*
 * Exposes a selector's content container and a stream of its Confirm and ClearClick events.
 */
package com.bytedance.creativex.mediaimport.view.internal

import android.view.ViewGroup
import io.reactivex.Observable

interface IMaterialSelectorView<DATA> {
    val selectorContentView: ViewGroup
    fun observeSelectorEvent(): Observable<SelectorEvent>
}
