package com.bytedance.creativex.mediaimport.view.internal.base

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** A placeholder item that takes no room and shows nothing. */
class DefaultInvisibleViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    View(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(0, 0)
        visibility = View.GONE
    }
)
