/*
 * Base ViewHolder for album folder rows that sends debounced clicks to a callback, with the last
 * bound data and the current adapter position; subclasses draw the row in bindData.
 */
package com.bytedance.creativex.mediaimport.view.internal.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.ugc.aweme.views.DebounceOnClickListener

/**
 * 相册文件夹的ViewHolder基类。将点击事件设置了防抖动
 *
 */
abstract class BaseFolderViewHolder<DATA>(
    itemView: View,
    private val clickListener: (DATA, Int) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    protected var data: DATA? = null

    init {
        itemView.setOnClickListener(object : DebounceOnClickListener(400) {

            override fun doClick(v: View) {
                val position = adapterPosition
                // A click that comes while the holder has no adapter position is dropped.
                if (position == RecyclerView.NO_POSITION) return
                data?.let {
                    clickListener(it, position)
                }
            }
        })
    }

    open fun bind(folderData: DATA, position: Int, isPartLoad: Boolean) {
        bindData(folderData, position, isPartLoad)
        // data is stored after bindData, so a click before the first bind finds null and does
        // nothing.
        this.data = folderData
    }

    protected abstract fun bindData(folderData: DATA, position: Int, isPartLoad: Boolean)
}
