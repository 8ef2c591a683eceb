package com.ss.android.ugc.tools.view.widget.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView

/** An adapter over a list of data; setData redraws all, setDataQuietly leaves the redraw to the caller. */
abstract class DataListAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var data: List<T> = emptyList()
        private set

    fun getData(position: Int): T = data[position]

    @SuppressLint("NotifyDataSetChanged")
    fun setData(newData: List<T>) {
        data = newData.toList()
        notifyDataSetChanged()
    }

    fun setDataQuietly(newData: List<T>) {
        data = newData.toList()
    }

    override fun getItemCount(): Int = data.size
}
