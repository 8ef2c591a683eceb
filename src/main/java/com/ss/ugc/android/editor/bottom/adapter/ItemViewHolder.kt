package com.ss.ugc.android.editor.bottom.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.ugc.android.editor.base.functions.FunctionItem
import com.ss.ugc.android.editor.bottom.R

/**
 * An entry of the function bar: its icon and title, dimmed while disabled.
 */
class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val icon: ImageView = itemView.findViewById(R.id.editor_function_item_icon)
    private val title: TextView = itemView.findViewById(R.id.editor_function_item_title)

    fun bindData(item: FunctionItem) {
        if (item.icon != 0) icon.setImageResource(item.icon) else icon.setImageDrawable(null)
        if (item.title != null) title.text = item.title
        else if (item.titleRes != 0) title.setText(item.titleRes) else title.text = item.type
        itemView.alpha = if (item.enable) 1f else 0.4f
        itemView.tag = item.type
    }
}
