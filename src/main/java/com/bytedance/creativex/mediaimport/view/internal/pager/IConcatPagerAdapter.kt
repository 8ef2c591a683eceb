package com.bytedance.creativex.mediaimport.view.internal.pager

import androidx.viewpager.widget.PagerAdapter

/** Pages of several adapters, one after another. */
interface IConcatPagerAdapter<T> {
    fun asPagerAdapter(): PagerAdapter
    fun updateAdapters(list: List<T>)
}
