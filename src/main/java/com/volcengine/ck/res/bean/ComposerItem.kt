package com.volcengine.ck.res.bean

/**
 * An entry of a beauty or makeup panel: icon and title resources, its node, the options under it (makeup categories)
 * and whether it is the selected one. An entry whose node id is -1 closes the effect.
 */
class ComposerItem @JvmOverloads constructor(
    val iconRes: Int,
    val title: Int,
    val composeNode: ComposerNode,
    val items: List<ComposerItem>? = null,
    var isSelected: Boolean = false
) {
    private val initialValue = composeNode.value

    val isClose: Boolean
        get() = composeNode.id == -1

    /** The selected option, if any. */
    val selectChild: ComposerItem?
        get() = items?.firstOrNull { it.isSelected }

    fun hasChild(): Boolean = !items.isNullOrEmpty()

    /** Back to the intensity the entry was made with. */
    fun reset() {
        composeNode.value = initialValue
    }
}
