/*
 * Base media pager view that wraps a ViewPager and selects pages either by index or by matching
 * page data in innerPages. Selecting by data finds the index and then goes through
 * selectPage(index) to selectPageActual, which moves only when the index is below the adapter's
 * count. Edge-reached events come from a reporter built lazily on first use by the overridable
 * provideEdgeReachedReporter.
 */
package com.bytedance.creativex.mediaimport.view.internal.base

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectPagerView
import com.bytedance.creativex.mediaimport.view.internal.IViewPagerEdgeReachedReporter
import com.bytedance.creativex.mediaimport.view.internal.pager.ViewPagerEdgeReachedReporter
import io.reactivex.Observable

/**
 * 如果要使用自己的PagerAdapter，请重写 [pagerAdapter]
 */
abstract class BaseMaterialPagerView<DATA>(
    protected val innerViewPager: ViewPager
) : IMediaSelectPagerView<DATA> {

    protected abstract val pagerAdapter: PagerAdapter

    protected abstract val innerPages: List<IMediaSelectPagerView.Page<DATA>>

    private val edgeReachedReporter: IViewPagerEdgeReachedReporter by lazy {
        provideEdgeReachedReporter(innerViewPager)
    }

    override val viewPager: ViewPager
        get() = innerViewPager

    override fun selectPage(index: Int) {
        // Selecting by index always jumps without smooth scrolling.
        selectPageActual(index, false)
    }

    override fun selectPage(pageData: DATA): Boolean {
        // Pages are compared with equals and the first match wins; with no match (-1) the pager
        // does not move and false is returned.
        val index = innerPages.indexOfFirst { it.data == pageData }

        return if (index >= 0) {
            selectPage(index)
            true
        } else {
            false
        }
    }

    override fun observePageEdgeReached(): Observable<Boolean> {
        return edgeReachedReporter.observeViewPagerEdgeReached()
    }

    fun selectPageActual(index: Int, smoothScroll: Boolean) {
        if (index < pagerAdapter.count) {
            innerViewPager.setCurrentItem(index, smoothScroll)
        }
    }

    protected open fun provideEdgeReachedReporter(innerViewPager: ViewPager): ViewPagerEdgeReachedReporter {
        return ViewPagerEdgeReachedReporter(innerViewPager)
    }
}
