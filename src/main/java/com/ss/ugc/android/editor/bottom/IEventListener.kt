/*
 * Callbacks the bar controller sends to listeners in registration order for item clicks, back
 * steps, child-list expansion and return to the root list.
 */
package com.ss.ugc.android.editor.bottom

import com.ss.ugc.android.editor.base.functions.FunctionItem

interface IEventListener {
    /**
     * 功能条Item被点击之后的回调。
     * 若是父级则是二次展开列表的操作；
     * 若是子级，则是功能的实现
     */
    fun onFuncItemClicked(funcItem: FunctionItem)

    /**
     * 返回上一级时回调，参数为找到的父级项，找不到或没有当前项时为空
     */
    fun onBackIconClick(parent: FunctionItem?)

    /**
     * 展开二级列表
     */
    fun onShowChildren(funcItem: FunctionItem)

    /**
     * 当返回到根列表
     */
    fun onBackToRootState()
}
