/*
 * A concrete adapter that inflates one row layout per item and hands each FunctionItem to
 * ItemViewHolder to draw, while list changes, width and clicks come from BaseFuncListAdapter.
 */
package com.ss.ugc.android.editor.bottom.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.ss.ugc.android.editor.base.functions.FunctionItem
import com.ss.ugc.android.editor.bottom.R

class FunctionListAdapter(val activity: FragmentActivity) :
    BaseFuncListAdapter<ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.editor_bottom_holder_function_item,
            parent,
            false
        )
        return ItemViewHolder(view)
    }

    override fun onBindData(position: Int, holder: ItemViewHolder, functionItem: FunctionItem) = holder.bindData(functionItem)

}
