/*
 * Keeps the function items behind a RecyclerView adapter and lets callers insert, remove, update,
 * replace or reset entries by index or by type. Each change edits the backing list first, then
 * calls an overridable hook, then posts the matching notify call, so hooks already see the new
 * list. Binding applies an optional fixed item width and sends debounced clicks to the listener,
 * gated by isClickable and the item's enable flag.
 */
package com.ss.ugc.android.editor.bottom.adapter

import androidx.recyclerview.widget.RecyclerView

import com.ss.ugc.android.editor.base.functions.FunctionItem
import com.ss.ugc.android.editor.base.theme.ThemeStore
import com.ss.ugc.android.editor.core.settings.KVSettingsManager
import com.ss.ugc.android.editor.core.settings.SettingsKey
import com.ss.ugc.android.editor.core.utils.clickWithTrigger

abstract class BaseFuncListAdapter<VH: RecyclerView.ViewHolder>: RecyclerView.Adapter<VH>() {

    private val functionList = ArrayList<FunctionItem>()

    var functionItemClick: IFunctionItemClick? = null

    /**
     * Zero means no width override; onSetList sets it and onItemInserted resets it, so rows keep
     * their layout width until the next setList.
     */
    private var itemWidth = 0

    var isClickable = true

    fun getDataList(): List<FunctionItem> = functionList

    fun insertItem(index: Int, funcItem: FunctionItem) {
        // Positions 0..size are accepted; size appends at the end.
        if (index < 0 || index > functionList.size) return
        functionList.add(index, funcItem)
        onItemInserted(index, funcItem)
        notifyItemInserted(index)
    }

    fun removeItem(funcItem: FunctionItem) {
        // Items are matched by type, not identity, so only the first item with the given type is
        // removed and a missing type does nothing.
        val dataList = functionList.map { data ->
            data.type
        }
        if (!dataList.contains(funcItem.type)) return
        val index = dataList.indexOf(funcItem.type)
        functionList.removeAt(index)
        onItemRemoved(funcItem)
        notifyItemRemoved(index)
    }

    fun updateItem(funcItem: FunctionItem) {
        val index = functionList.indexOfFirst {
            it.type == funcItem.type
        }
        if (index < 0) return
        functionList[index] = funcItem
        onItemUpdated(funcItem)
        notifyItemChanged(index)
    }

    /**
     * The matched item is swapped in place and reported as one change rather than a remove plus an
     * insert.
     */
    fun replaceItem(funcType: String, newItem: FunctionItem) {
        val removeItem = functionList.find {
            it.type == funcType
        } ?: return
        val index = functionList.indexOf(removeItem)
        functionList.removeAt(index)
        functionList.add(index, newItem)
        onItemReplaced(index, newItem)
        notifyItemChanged(index)
    }

    fun setList(funcItemList: List<FunctionItem>, isRoot: Boolean) {
        functionList.clear()
        functionList.addAll(funcItemList)
        onSetList(funcItemList, isRoot)
        notifyDataSetChanged()
    }

    protected open fun onItemRemoved(funcItem: FunctionItem) {

    }

    protected open fun onItemInserted(index: Int, funcItem: FunctionItem) {
        itemWidth = 0
    }

    /**
     * The width is computed from the new list and isRoot; if the theme has no calculator or it
     * returns null, the previous width stays.
     */
    protected open fun onSetList(funcItemList: List<FunctionItem>, isRoot: Boolean) = ThemeStore.functionBarViewConfig.calculateItemWidth?.invoke(functionList, isRoot).let {
        itemWidth = it ?: itemWidth
    }

    protected open fun onItemUpdated(funcItem: FunctionItem) {

    }

    protected open fun onItemReplaced(index: Int, newItem: FunctionItem) {

    }

    abstract fun onBindData(position: Int, holder: VH, functionItem: FunctionItem)

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = functionList[position]
        onBindData(position, holder, item)

        if (itemWidth != 0) {
            holder.itemView.layoutParams.width = itemWidth
        }

        // The listener gets the position captured at bind time; the settings flag lets disabled
        // items still report clicks.
        holder.itemView.clickWithTrigger(item.clickDelayTimeMillis) {
            if (!isClickable) return@clickWithTrigger
            val enableClickWhenDisable: Boolean =
                KVSettingsManager.get(SettingsKey.ENABLE_CLICK_WHEN_DISABLE_FUNCTION_ITEM, false)
            if (item.enable || enableClickWhenDisable) {
                functionItemClick?.onItemClick(item, position)
            }
        }
    }

    override fun getItemCount(): Int {
        return functionList.size
    }

}
