/*
 * Binds composer entries to icon-and-title rows and writes selection into those entries rather
 * than keeping its own index. The list is held as given, so the isSelected flags a tap sets land
 * on the caller's entries. A tap sets every flag, rebinds all rows, then calls the listener.
 */
package com.dalrivio.verecorder.record.demo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrivio.verecorder.R
import com.volcengine.ck.res.bean.ComposerItem

/**
 * Buttons of beauty entries (icon and title). A tap selects that entry alone in the list (the entries' isSelected)
 * and tells the listener.
 */
class EffectButtonViewRVAdapter : RecyclerView.Adapter<EffectButtonViewRVAdapter.ButtonHolder>() {
    /**
     * Replaced whole by setItemList; starts empty so getItemCount is 0 until a list arrives.
     */
    private var itemList: List<ComposerItem> = emptyList()
    private var listener: OnItemClickListener? = null

    class ButtonHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_item_icon)
        val title: TextView = view.findViewById(R.id.tv_item_title)
    }

    fun setItemList(list: List<ComposerItem>) {
        itemList = list
        notifyDataSetChanged()
    }

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ButtonHolder(LayoutInflater.from(parent.context).inflate(R.layout.recorder_item_button, parent, false))

    override fun getItemCount() = itemList.size

    override fun onBindViewHolder(holder: ButtonHolder, position: Int) {
        val item = itemList[position]
        holder.icon.setImageResource(item.iconRes)
        holder.title.setText(item.title)
        // Drawn from the entry's own flag, so a flag set elsewhere shows at the next bind.
        holder.itemView.isSelected = item.isSelected
        holder.itemView.setOnClickListener {
            // Read at tap time, since rows may have moved after binding; NO_POSITION means the row
            // is leaving, so the tap is dropped.
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            // Tapping position 2 of four leaves the flags false, false, true, false.
            itemList.forEachIndexed { i, it -> it.isSelected = i == pos }
            notifyDataSetChanged()
            // Runs after every row is marked, with the tapped entry already selected; with no
            // listener, nothing is called.
            listener?.onItemClick(itemList[pos], pos)
        }
    }
}
