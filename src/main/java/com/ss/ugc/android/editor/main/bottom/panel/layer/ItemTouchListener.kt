package com.ss.ugc.android.editor.main.bottom.panel.layer

/**
 * Told when a layer starts being dragged (onItemMove) and when it is dropped (onItemDrop).
 */
interface ItemTouchListener {
    fun onItemMove()
    fun onItemDrop()
}
