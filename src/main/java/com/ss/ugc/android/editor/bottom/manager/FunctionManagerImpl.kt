package com.ss.ugc.android.editor.bottom.manager

import com.ss.ugc.android.editor.base.functions.FunctionItem
import com.ss.ugc.android.editor.base.functions.GenFunctionHandler
import com.ss.ugc.android.editor.base.functions.IFunctionHandlerRegister
import com.ss.ugc.android.editor.base.functions.IFunctionManager
import com.ss.ugc.android.editor.bottom.mvi.FunctionBarViewModel

class FunctionManagerImpl(
    private val viewModel: FunctionBarViewModel,
    private val treeHelper: FunctionItemTreeHelper,
    private val handlerRegister: IFunctionHandlerRegister
) : IFunctionManager {

    override fun expandFuncItem(funcItem: FunctionItem) {
        viewModel.showChildList(funcItem, getDepthInFunctionTree(funcItem))
    }

    override fun getDepthInFunctionTree(funcItem: FunctionItem): Int = treeHelper.getDepth(funcItem)

    override fun findFuncItemByType(type: String): FunctionItem? = treeHelper.findByType(type)

    override fun updateFuncItem(funcItem: FunctionItem) = viewModel.updateItem(funcItem)

    override fun registerHandler(genFunctionHandler: GenFunctionHandler) = handlerRegister.onRegister(genFunctionHandler)
}
