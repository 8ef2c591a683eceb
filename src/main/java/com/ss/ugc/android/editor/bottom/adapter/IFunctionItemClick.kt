/*
 * A callback that BaseFuncListAdapter invokes with the clicked item and its bound position.
 */
package com.ss.ugc.android.editor.bottom.adapter

import com.ss.ugc.android.editor.base.functions.FunctionItem

interface IFunctionItemClick {
    fun onItemClick(funcItem: FunctionItem, position: Int)
}
