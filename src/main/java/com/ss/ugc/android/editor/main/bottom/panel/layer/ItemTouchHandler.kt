/*
 * Lets touch handling move an item between positions, click a view holder and check for the
 * selected slot.
 */
package com.ss.ugc.android.editor.main.bottom.panel.layer

import androidx.recyclerview.widget.RecyclerView

interface ItemTouchHandler {
    fun onItemMove(position: Int, targetPosition: Int): Boolean
    fun performItemClick(holder: RecyclerView.ViewHolder)
    fun isSelectedSlot(holder: RecyclerView.ViewHolder): Boolean
}
