/*
 * Updates pages from a list that may hold nulls, exposed as a PagerAdapter.
 */
package com.bytedance.creativex.mediaimport.preview.internal

import androidx.viewpager.widget.PagerAdapter

interface IPreviewPagerAdapter<DATA> {
    fun updatePages(list: List<DATA?>)
    fun asPagerAdapter(): PagerAdapter
}
