/*
 * Unlike the filter list, this adapter keeps the selection itself. A tap records the position,
 * rebinds every row so only that one shows as selected, then calls the click action. The list and
 * the action are fixed by the constructor, and setSelect lets the caller move or clear the
 * highlight.
 */
package com.dalrivio.verecorder.record.demo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dalrivio.verecorder.R
import com.volcengine.ck.res.bean.StickerItem
import java.io.File

/** The stickers of a page (icon and title). A tap selects one and hands it with its position to the click action. */
class StickerRVAdapter(
    private val dataList: MutableList<StickerItem>,
    private val clickAction: (Int, StickerItem) -> Unit
) : RecyclerView.Adapter<StickerRVAdapter.StickerHolder>() {
    /**
     * -1 matches no row, so nothing starts selected.
     */
    private var selected = -1

    class StickerHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_item_icon)
        val title: TextView = view.findViewById(R.id.tv_item_title)
    }

    /** -1 selects none. */
    fun setSelect(position: Int) {
        selected = position
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        StickerHolder(LayoutInflater.from(parent.context).inflate(R.layout.recorder_item_button, parent, false))

    override fun getItemCount() = dataList.size

    override fun onBindViewHolder(holder: StickerHolder, position: Int) {
        val item = dataList[position]
        // iconUri is read as a local file path; ic_none shows while it loads.
        Glide.with(holder.icon).load(File(item.iconUri)).placeholder(R.drawable.ic_none).into(holder.icon)
        holder.title.text = item.title
        holder.itemView.isSelected = position == selected
        holder.itemView.setOnClickListener {
            // NO_POSITION means the row is being removed, so the tap is ignored.
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            // The highlight moves before clickAction runs, so a setSelect call made inside the
            // action is the one that stays.
            setSelect(pos)
            clickAction(pos, dataList[pos])
        }
    }
}
