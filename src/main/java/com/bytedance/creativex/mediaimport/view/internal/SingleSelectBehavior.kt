/*
 * Three fixed single-select behaviors: ConfirmDirectly sets neither flag, SelectableOnly sets only
 * selectable, and SelectAndCancelable sets both.
 */
package com.bytedance.creativex.mediaimport.view.internal

/**
 * 不选择：选择就确定
 * 可选择：选择后可编辑
 * 可取消选择：选择后未编辑就可以取消选择
 */
sealed class SingleSelectBehavior(val selectable: Boolean = false, val cancelable: Boolean = false) {

    object ConfirmDirectly : SingleSelectBehavior()

    object SelectableOnly  : SingleSelectBehavior(true, false)

    object SelectAndCancelable : SingleSelectBehavior(true, true)
}
