/*
 * Turns the effect tree from ItemGetPresenter into an ordered, de-duplicated array of node strings
 * for the current selection. buildComposerNodeList must run first to refill composerNodeList,
 * because generateComposerNodes only reads whatever the last build collected. resetComposerTabItem
 * resets the unclosed items of one tab, two levels deep, and does not rebuild the list.
 */
package com.dalrivio.verecorder.record.demo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.volcengine.ck.res.bean.ComposerItem
import com.volcengine.ck.res.bean.ComposerNode
import com.volcengine.ck.res.bean.ComposerTabItem

class PreviewEffectViewModel : ViewModel() {
    /**
     * Built once on first access and then kept, so later builds read the selection state of these
     * same item objects.
     */
    val newItem by lazy { ItemGetPresenter().getItems() }

    val composerNodeList = mutableListOf<ComposerNode>()

    val makeUpOptionSelectEvent = MutableLiveData<Pair<ComposerItem, Int>?>()

    /**
     * Caution
     * 遍历所有ComposerTabItem，收集可用的ComposerNode：
     * 1. 如果Tab无子项或首个子项处于选中状态，则跳过该Tab
     * 2. 子项的节点可用（id != -1 且 node 非空）时加入
     * 3. 子项的子项选中且节点可用时加入
     */
    fun buildComposerNodeList() {
        // Cleared first so repeated builds do not keep nodes from earlier selections.
        composerNodeList.clear()
        newItem.forEach {
            val first = it.items.firstOrNull()
            //1.1 如果无子项或首项处于选中状态，则忽略该特效
            if (first == null || first.isSelected) return@forEach
            for (childItem in it.items) {
                //1.2 如果当前节点可用，则加入节点列表
                if (childItem.composeNode.id != -1 && !childItem.composeNode.node.isNullOrEmpty()) {
                    composerNodeList.add(childItem.composeNode)
                }
                //1.3 将选中且可用的子Item插入节点列表
                val item = childItem.items ?: continue
                item.forEach { childChildItem ->
                    if (childChildItem.isSelected && childChildItem.composeNode.id != -1 && !childChildItem.composeNode.node.isNullOrEmpty()) {
                        composerNodeList.add(childChildItem.composeNode)
                    }
                }
            }
        }
    }

    /**
     * Caution
     * ComposerNode.node去重，同node只保留首次出现的节点
     * 1. 前端位节点（见isAhead）插入列表头部
     * 2. 其余节点按顺序追加到列表尾部
     */
    fun generateComposerNodes(): Array<String?> {
        val composerNodes: MutableList<String?> = ArrayList()
        val nodeCache: MutableSet<String?> = HashSet()
        // Nodes with the same string but different ids keep only the first one met, because
        // nodeCache is keyed by the string and not the id.
        composerNodeList.forEach { composerNode ->
            if (!nodeCache.contains(composerNode.node)) {
                nodeCache.add(composerNode.node)
                //1. 判断是否为前端位  --> 前端位
                if (isAhead(composerNode)) {
                    // A node is ahead when its id with the low 16 bits masked off equals 0x40000,
                    // for example 0x40012. Inserting at index 0 reverses their order: ahead nodes
                    // A then B give [B, A, ...].
                    composerNodes.add(0, composerNode.node)
                } else {
                    //1. 判断是否为后端位  --> 后端位
                    composerNodes.add(composerNode.node)
                }
            }
        }

        return composerNodes.toTypedArray()
    }

    fun resetComposerTabItem(composerTabItem: ComposerTabItem?) {
        composerTabItem?.items?.forEach { childItem ->
            if (!childItem.isClose) childItem.reset()
            childItem.items?.forEach {
                if (!it.isClose) it.reset()
            }
        }
    }

    /**
     * 前端位 可以是任何组类插入前端
     */
    private fun isAhead(node: ComposerNode) = node.id and (0x0000ffff.inv()) == 0x0040000
}
