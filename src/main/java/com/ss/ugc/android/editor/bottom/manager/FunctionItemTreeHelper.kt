package com.ss.ugc.android.editor.bottom.manager

import com.ss.ugc.android.editor.base.functions.FunctionItem

/**
 * The function bar's tree: finds entries by type, their parents and depth (root entries are at 1).
 */
class FunctionItemTreeHelper(private val rootList: List<FunctionItem>) {

    private fun all(list: List<FunctionItem> = rootList): Sequence<FunctionItem> =
        list.asSequence().flatMap { sequenceOf(it) + all(it.children) }

    fun findByType(type: String): FunctionItem? = all().firstOrNull { it.type == type }

    /**
     * The entry that holds [item] among its children (null for a root entry).
     */
    fun findParent(item: FunctionItem): FunctionItem? = all().firstOrNull { parent -> parent.children.any { it === item } }

    /**
     * Hangs [item] under the entry of type [parentType], for the way back.
     */
    fun bindParent(item: FunctionItem, parentType: String) {
        item.parent = findByType(parentType) ?: item.parent
    }

    fun getDepth(item: FunctionItem): Int {
        var depth = 1
        var parent = item.parent ?: findParent(item)
        while (parent != null) {
            depth++
            parent = parent.parent ?: findParent(parent)
        }
        return depth
    }
}
