package com.ss.ugc.android.editor.base.listener

/**
 * A tap on a list's item, with its position.
 */
interface IItemClickListener<T> {
    fun onItemClick(item: T, position: Int)
}
