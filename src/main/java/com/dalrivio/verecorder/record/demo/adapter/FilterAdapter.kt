/*
 * Shows filter entries and reports taps, but leaves selection to the caller. A tap only hands back
 * the resource and position. The highlighted row changes only when setItem is called. selected
 * starts at -1, which matches no position, so nothing is highlighted until then.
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
import com.volcengine.ck.res.bean.FilterItem
import java.io.File

/**
 * The filters (icon and title). A tap hands the filter's resource to the select action (null for the entry without
 * one, which takes the filter off) with its position; setItem marks the selected one.
 */
class FilterAdapter : RecyclerView.Adapter<FilterAdapter.FilterHolder>() {
    /**
     * Held as given; setDataList swaps it and rebinds every row.
     */
    private var dataList: MutableList<FilterItem> = mutableListOf()
    /**
     * Null until set, and while null a tap does nothing.
     */
    private var selectAction: ((File?, Int) -> Unit)? = null
    private var selected = -1

    class FilterHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_item_icon)
        val title: TextView = view.findViewById(R.id.tv_item_title)
    }

    fun setDataList(list: MutableList<FilterItem>) {
        dataList = list
        notifyDataSetChanged()
    }

    fun setAdapterFilterSelectAction(action: (File?, Int) -> Unit) {
        selectAction = action
    }

    fun setItem(position: Int) {
        selected = position
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FilterHolder(LayoutInflater.from(parent.context).inflate(R.layout.recorder_item_button, parent, false))

    override fun getItemCount() = dataList.size

    override fun onBindViewHolder(holder: FilterHolder, position: Int) {
        val item = dataList[position]
        // The icon string is read as a local file path, and ic_none shows while Glide loads it.
        Glide.with(holder.icon).load(File(item.icon)).placeholder(R.drawable.ic_none).into(holder.icon)
        holder.title.text = item.title
        holder.itemView.isSelected = position == selected
        holder.itemView.setOnClickListener {
            // Read at tap time so a row that moved since binding reports its current index; a row
            // being removed ignores the tap.
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            val resource = dataList[pos].resource
            // An empty resource string becomes null, the no-filter case, and any other string
            // becomes a File over that path.
            selectAction?.invoke(if (resource.isEmpty()) null else File(resource), pos)
        }
    }
}
