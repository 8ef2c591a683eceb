package com.volcengine.ck.window

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A list row that binds one item; getLayoutRes names the layout its view comes from. */
abstract class WinnowHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun onBindData(data: T)

    abstract fun getLayoutRes(): Int
}
