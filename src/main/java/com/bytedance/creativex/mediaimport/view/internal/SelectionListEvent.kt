/*
 * Sealed events from a selection list, for a click or a cancel on an item, each carrying the item,
 * its position and its selection state.
 */
package com.bytedance.creativex.mediaimport.view.internal

sealed class SelectionListEvent<DATA> {

    data class MaterialClick<DATA>(
        val data: DATA,
        val position: Int,
        val state: MaterialSelectedState
    ) : SelectionListEvent<DATA>()

    data class MaterialCanceled<DATA>(
        val data: DATA,
        val position: Int,
        val state: MaterialSelectedState
    ) : SelectionListEvent<DATA>()

}
