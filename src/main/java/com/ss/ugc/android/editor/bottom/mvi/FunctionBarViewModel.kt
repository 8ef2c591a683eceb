package com.ss.ugc.android.editor.bottom.mvi

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ss.ugc.android.editor.base.functions.FunctionItem
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory

/**
 * The function bar's state: the list shown (the root list, or an entry's children at a depth),
 * and the clicks on its entries and its back icon.
 */
class FunctionBarViewModel : ViewModel() {

    /** the shown list, its parent (null for the root) and that parent's depth */
    data class ListState(val items: List<FunctionItem>, val parent: FunctionItem?, val depth: Int)

    private var rootList: List<FunctionItem> = emptyList()

    val listState = MutableLiveData<ListState>()

    /** the entry whose children are shown, null at the root */
    val currentItem: FunctionItem?
        get() = listState.value?.parent

    private val _funcItemClickState = MutableLiveData<Pair<Int, FunctionItem>?>()
    val funcItemClickState: LiveData<Pair<Int, FunctionItem>?> = _funcItemClickState

    private val _backToRootStateChanged = MutableLiveData<Boolean>()
    val backToRootStateChanged: LiveData<Boolean> = _backToRootStateChanged

    private val _backIconClickState = MutableLiveData<FunctionItem?>()
    val backIconClickState: LiveData<FunctionItem?> = _backIconClickState

    fun setRootFunctionList(list: List<FunctionItem>) {
        rootList = list
        listState.value = ListState(list, null, 0)
    }

    fun isRootState(): Boolean = listState.value?.parent == null

    fun showChildList(parent: FunctionItem, depth: Int) {
        listState.value = ListState(parent.children, parent, depth)
        _backToRootStateChanged.value = false
    }

    fun backToRoot() {
        listState.value = ListState(rootList, null, 0)
        _backToRootStateChanged.value = true
    }

    fun onItemClicked(position: Int, item: FunctionItem) {
        _funcItemClickState.value = position to item
    }

    fun onBackIconClicked() {
        _backIconClickState.value = currentItem
    }

    /**
     * Puts [item] in place of the entry of the same type, wherever it is in the tree.
     */
    fun updateItem(item: FunctionItem) {
        fun replaceIn(list: MutableList<FunctionItem>): Boolean {
            val index = list.indexOfFirst { it.type == item.type }
            if (index >= 0) {
                item.parent = list[index].parent
                list[index] = item
                return true
            }
            return list.any { replaceIn(it.children) }
        }
        val root = rootList.toMutableList()
        if (replaceIn(root)) rootList = root
        listState.value?.let { state ->
            val parent = if (state.parent?.type == item.type) item else state.parent
            listState.value = state.copy(items = if (parent == null) rootList else parent.children, parent = parent)
        }
    }

    companion object {
        @JvmStatic
        fun get(activity: FragmentActivity): FunctionBarViewModel =
            EditViewModelFactory.viewModelProvider(activity).get(FunctionBarViewModel::class.java)
    }
}
