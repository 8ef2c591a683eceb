package com.volcengine.ckone.draft

import androidx.recyclerview.widget.DiffUtil

/** Rows are the same draft when the ids match, unchanged when draft and tick state are equal. */
class DraftDiffCallback(
    private val oldList: List<CKOneDraftItem>,
    private val newList: List<CKOneDraftItem>
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].draftItem.id == newList[newItemPosition].draftItem.id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]
}
