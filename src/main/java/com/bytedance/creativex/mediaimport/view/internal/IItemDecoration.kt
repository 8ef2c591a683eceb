/*
 * Lets a decoration travel as this type; BaseMediaSelectListView unwraps it into a
 * RecyclerView.ItemDecoration.
 */
package com.bytedance.creativex.mediaimport.view.internal

import androidx.recyclerview.widget.RecyclerView

interface IItemDecoration {
    fun asRawItemDecoration(): RecyclerView.ItemDecoration
}
