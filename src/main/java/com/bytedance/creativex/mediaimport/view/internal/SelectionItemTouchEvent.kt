/*
 * Declares sealed drag events on selection items: a drag at a single position, and moves and
 * releases between two positions.
 */
package com.bytedance.creativex.mediaimport.view.internal

sealed class SelectionItemTouchEvent {

    data class ItemDrag(val position: Int) : SelectionItemTouchEvent()

    data class ItemMoved(val from: Int, val to: Int) : SelectionItemTouchEvent()

    data class ItemReleased(val from: Int, val to: Int) : SelectionItemTouchEvent()
}
