/*
 * Declares a ViewPager-backed view that replaces its page list, selects pages by data or index,
 * and streams selection and edge events.
 */
package com.bytedance.creativex.mediaimport.view.internal

import androidx.viewpager.widget.ViewPager
import io.reactivex.Observable

interface IMediaSelectPagerView<DATA> {

    /**
     * displayName falls back to name when it is not given.
     */
    data class Page<DATA>(val data: DATA, val name: String, val displayName: String = name)

    val viewPager: ViewPager

    fun updatePages(pages: List<Page<DATA>>, defaultPage: Int = -1)

    fun selectPage(pageData: DATA): Boolean

    fun selectPage(index: Int)

    fun observePageSelected(): Observable<Pair<Page<DATA>, Int>>

    fun observePageEdgeReached(): Observable<Boolean>
}
