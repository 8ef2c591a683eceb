/*
 * Tells DiffUtil how an old and a new list of BatchEditBean line up, matching rows by the id of
 * their slot.
 */
package com.volcengine.ck.editor.subtitle.view

import androidx.recyclerview.widget.DiffUtil

class BatchEditCallback(
    private val oldList: MutableList<BatchEditBean>,
    private val newList: MutableList<BatchEditBean>
) :
    DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        (oldList[oldItemPosition].slot.id == newList[newItemPosition].slot.id)

    /**
     * Contents are compared by the same slot id as identity, so a matched row is never reported as
     * changed and the diff triggers no rebind for it.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        (oldList[oldItemPosition].slot.id == newList[newItemPosition].slot.id)
}
