/*
 * Drives a preview ViewPager by keeping its own page list, feeding it to a lazily provided preview
 * adapter, and republishing pager events as Rx streams. updatePages replaces the list, rebinds the
 * adapter and picks a start page. The page-change listener reads that same list to map a selected
 * position back to its page. Subclasses supply the adapter.
 */
package com.bytedance.creativex.mediaimport.preview.internal.base

import android.graphics.Color

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bytedance.creativex.mediaimport.preview.internal.IPreviewMainPagerView
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewPagerAdapter
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectPagerView.Page
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMaterialPagerView

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import kotlin.math.max

abstract class BasePreviewMainPagerView<DATA>(
    innerViewPager: ViewPager
) : BaseMaterialPagerView<DATA>(innerViewPager),
    IPreviewMainPagerView<DATA> {

    override val pagerAdapter: PagerAdapter
        get() = _pagerAdapter.asPagerAdapter()

    override val innerPages: MutableList<Page<DATA>>
        get() = _innerPages

    private val _innerPages = mutableListOf<Page<DATA>>()

    /**
     * Built on first use rather than during construction.
     */
    private val _pagerAdapter by lazy {
        providePreviewPagerAdapter()
    }

    private val pageSelectSubject =
        PublishSubject.create<Pair<Page<DATA>, Int>>()
    private val pageStateChangedSubject = PublishSubject.create<Int>()

    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            // A position outside the list emits nothing, so subscribers only receive pages that
            // exist.
            _innerPages.getOrNull(position)?.let {
                pageSelectSubject.onNext(it to position)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            pageStateChangedSubject.onNext(state)
        }
    }

    init {
        innerViewPager.addOnPageChangeListener(pageChangeListener)
    }

    override fun onAlphaChange(percent: Float) {
        // Maps the fraction to a black background's alpha, e.g. 0.5 gives 127 and negative
        // fractions clamp to 0.
        val alpha = max(0, (255 * percent).toInt())
        viewPager.setBackgroundColor(Color.argb(alpha, 0, 0, 0))
    }

    /**
     * hide() keeps callers from pushing events into the subject.
     */
    override fun observePageSelected(): Observable<Pair<Page<DATA>, Int>> = pageSelectSubject.hide()

    override fun observePagerStateChange(): Observable<Int> = pageStateChangedSubject.hide()

    override fun updatePages(
        pages: List<Page<DATA>>,
        defaultPage: Int
    ) {
        // The list is refilled in place, so innerPages and the listener keep referring to the same
        // list object.
        _innerPages.clear()
        _innerPages.addAll(pages)
        _pagerAdapter.updatePages(_innerPages)
        if (innerViewPager.adapter != null) {
            // Detach the current adapter so the pager rebuilds its pages from scratch
            innerViewPager.adapter = null
        }
        innerViewPager.adapter = pagerAdapter
        // A fresh pager already sits on item 0, so setting it would not announce a selection; 0
        // calls the listener directly, and negative values select nothing.
        if (defaultPage > 0) {
            innerViewPager.currentItem = defaultPage
        } else if (defaultPage == 0) {
            pageChangeListener.onPageSelected(0)
        }
    }

    protected abstract fun providePreviewPagerAdapter(): IPreviewPagerAdapter<Page<DATA>>
}
