package com.ss.ugc.android.editor.base.functions

import android.content.Intent

/**
 * Does what the function bar's entries of some types stand for.
 */
interface IFunctionHandler {
    fun isNeedHandle(funcItem: FunctionItem): Boolean

    /** a click on an entry without children */
    fun onHandleClicked(funcItem: FunctionItem)

    /** a click on an entry with children: true when the handler took it instead of opening them */
    fun onExpendChildren(funcItem: FunctionItem): Boolean = false

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    /** back was pressed while a panel may be open */
    fun onBackPressed(): Boolean = false
}
